package com.fenterel.totoro.activity.mine;

/**
 * Runs ChangePhoneActivity's checkCode with the text captured at creation, on whatever thread
 * executes it.
 */
final class ChangePhoneTextRunnable
    implements Runnable
{
    private final ChangePhoneActivity activity;
    private final String text;

    private ChangePhoneTextRunnable(ChangePhoneActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public static Runnable create(ChangePhoneActivity activity, String text) {
        return new ChangePhoneTextRunnable(activity, text);
    }

    @Override
    public void run() {
        activity.checkCode(text);
    }

}
