// Stand-in for the JD Kepler SDK (not served by any registry); not the vendor's code.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String msg);
}
