/* Stand-in for ShareSDK's OnekeyShareTheme (not served by any registry): the share dialog's look. */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
