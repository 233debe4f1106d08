/*
 * Result callback for a token fetch. It stores the fetched QiniuToken's uptoken in its owning
 * QiniuTokenCache, whose getUpToken then returns it on later calls.
 */
package com.fenterel.totoro.service2;

import com.fenterel.totoro.data.net.model.QiniuToken;

import rx.functions.Action1;

final class QiniuTokenAction implements Action1 {
    private final QiniuTokenCache owner;

    private QiniuTokenAction(QiniuTokenCache owner) {
        this.owner = owner;
    }

    public static Action1 create(QiniuTokenCache owner) {
        return new QiniuTokenAction(owner);
    }

    @Override
    public void call(Object o) {
        owner.uptoken = ((QiniuToken) o).uptoken;
    }
}
