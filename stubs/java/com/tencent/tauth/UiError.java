// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), not served by any registry: only the members this app calls.
package com.tencent.tauth;

/**
 * An error reported to IUiListener.onError. The app reads nothing from it, and the stand-in
 * never reports one (it reaches no QQ app or server).
 */
public class UiError {
}
