package com.fenterel.totoro.fragment.main;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.fenterel.totoro.data.RemoteDataApi;
import com.fenterel.totoro.data.net.SubscriptionHelper;
import com.fenterel.totoro.data.net.model.BaseResponse;
import com.fenterel.totoro.data.net.model.request.MailList;
import com.fenterel.totoro.utils.AppPrefs;
import com.fenterel.totoro.utils.ResponseUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Uploads the phone's contacts (name and up to five numbers each) through uploadMailList, at most
 * once per cache period (AppPrefs.isMailListCacheExpired) and only when the contacts changed since
 * the last successful upload. Used by the home page and its quick tab once READ_CONTACTS is
 * granted.
 */
public final class MailListUploader {

    private static final int MAX_NUMBERS = 5;

    private MailListUploader() {
    }

    public static void syncIfExpired(Context context) {
        if (context == null || !AppPrefs.isMailListCacheExpired()) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        final String version = versionName(appContext);
        Observable<BaseResponse> upload = Observable.fromCallable(new Callable<List<MailList>>() {
            @Override
            public List<MailList> call() {
                return readContacts(appContext, version);
            }
        }).flatMap(new Func1<List<MailList>, Observable<BaseResponse>>() {
            @Override
            public Observable<BaseResponse> call(List<MailList> mailLists) {
                final String digest = digestOf(mailLists);
                if (mailLists.isEmpty() || digest.equals(AppPrefs.getMailList())) {
                    // nothing new to send: the period starts again
                    AppPrefs.markMailListCached();
                    return Observable.empty();
                }
                return RemoteDataApi.uploadMailList(mailLists).doOnNext(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse response) {
                        if (ResponseUtils.isSuccess(response)) {
                            AppPrefs.setMailList(digest);
                            AppPrefs.markMailListCached();
                        }
                    }
                });
            }
        });
        SubscriptionHelper.subscribeQuietlyOnError(upload, null, null);
    }

    static List<MailList> readContacts(Context context, String version) {
        Map<String, MailList> contacts = new LinkedHashMap<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                String number = cursor.getString(2);
                if (id == null || number == null) {
                    continue;
                }
                MailList entry = contacts.get(id);
                if (entry == null) {
                    entry = new MailList();
                    entry.id = id;
                    entry.name = cursor.getString(1);
                    entry.version = version;
                    contacts.put(id, entry);
                }
                addNumber(entry, number.replace(" ", "").replace("-", ""));
            }
        } catch (SecurityException e) {
            // permission withdrawn meanwhile: nothing is read
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(contacts.values());
    }

    private static void addNumber(MailList entry, String number) {
        String[] numbers = {entry.mobile1, entry.mobile2, entry.mobile3, entry.mobile4, entry.mobile5};
        for (int i = 0; i < MAX_NUMBERS; i++) {
            if (number.equals(numbers[i])) {
                return;
            }
            if (numbers[i] == null) {
                switch (i) {
                    case 0: entry.mobile1 = number; break;
                    case 1: entry.mobile2 = number; break;
                    case 2: entry.mobile3 = number; break;
                    case 3: entry.mobile4 = number; break;
                    default: entry.mobile5 = number; break;
                }
                return;
            }
        }
    }

    static String digestOf(List<MailList> mailLists) {
        StringBuilder builder = new StringBuilder();
        for (MailList entry : mailLists) {
            builder.append(entry.id).append('|').append(entry.name).append('|').append(entry.mobile1).append('|')
                    .append(entry.mobile2).append('|').append(entry.mobile3).append('|').append(entry.mobile4)
                    .append('|').append(entry.mobile5).append(';');
        }
        return mailLists.size() + ":" + Integer.toHexString(builder.toString().hashCode());
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
