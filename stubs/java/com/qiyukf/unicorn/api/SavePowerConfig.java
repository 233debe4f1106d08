// Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn), not served by any registry: only the members this app calls.
package com.qiyukf.unicorn.api;

/**
 * Power-saving settings; the app uses the defaults.
 */
public class SavePowerConfig {
}
