/*
 * Subclasses the JPush common service without adding or overriding anything.
 */
package com.solnono.hicreate;

import cn.jpush.android.service.JCommonService;

public class MyJServices  extends JCommonService {
}
