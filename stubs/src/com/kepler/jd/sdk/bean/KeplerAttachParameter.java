/*
 * Stand-in for JD Kepler's attach parameters (com.kepler.jd.sdk.bean.KeplerAttachParameter): the
 * app only creates one and passes it on.
 */
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
