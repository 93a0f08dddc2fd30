/*
 * Stand-in for JD Kepler's running-open handle (com.kepler.jd.sdk.bean.KelperTask; the vendor's
 * spelling): nothing runs here, so it has no members.
 */
package com.kepler.jd.sdk.bean;

public class KelperTask {
}
