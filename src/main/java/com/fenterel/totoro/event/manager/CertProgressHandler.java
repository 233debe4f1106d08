/*
 * Implements i for one Cert: each a() call turns the percent into an int progress on that cert and
 * posts the cert on the default EventBus.
 */
package com.fenterel.totoro.event.manager;

import com.qiniu.android.c.i;
import com.fenterel.base.utils.ArithmeticUtils;
import com.fenterel.totoro.data.net.model.Cert;

import org.greenrobot.eventbus.EventBus;

final class CertProgressHandler implements i {
    private final Cert cert;

    private CertProgressHandler(Cert cert) {
        this.cert = cert;
    }

    public static i create(Cert cert) {
        return new CertProgressHandler(cert);
    }

    @Override
    public void a(String uploadKey, double percent) {
        // Math.ceil rounds any fractional result up before the int cast.
        this.cert.progress = (int) Math.ceil(ArithmeticUtils.yuanToFenInt(percent));
        EventBus.getDefault().post(this.cert);
    }
}
