// Stand-in for the Meiqia customer-service SDK (not served by any registry); not the vendor's code.
package com.meiqia.core.bean;

public class MQAgent {
}
