// Stand-in for the JD Kepler SDK (not served by any registry); not the vendor's code.
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
