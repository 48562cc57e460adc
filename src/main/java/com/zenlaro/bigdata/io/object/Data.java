/*
 * Adds nothing to DataParent, so it serializes to only the device, user, token and push fields.
 */
package com.zenlaro.bigdata.io.object;

public class Data extends DataParent {
}
