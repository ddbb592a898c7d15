// Stand-in for the JPush / JCore Android client (not served by any registry); not the vendor's code.
package cn.jpush.android.api;

public class CustomMessage {
}
