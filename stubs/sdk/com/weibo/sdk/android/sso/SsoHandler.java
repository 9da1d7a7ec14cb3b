/* Stand-in for the Sina Weibo SDK's SsoHandler (not served by any registry): the app only declares a field of this type; single sign-on is not rebuilt. */
package com.weibo.sdk.android.sso;

public class SsoHandler {
}
