// Stand-in for the Qiniu storage the app uploads its files to, and for the backend's endpoint that
// hands out upload tokens: each token the backend hands out is good for uploads; the Qiniu SDK's
// stand-in (stubs/java/com/qiniu) POSTs each file here with its key and token, and the file is kept
// under its key. An unknown token is refused as Qiniu refuses one (HTTP 401 with an error).
package com.fenterel.backend;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class QiniuArea implements Backend.Area {

    private final Set<String> tokens = new HashSet<>();
    /** The stored files by key, in the order they came. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/v1/pikachu/totoro/common/qixiu/token", call -> token());
        backend.route("POST", "/qiniu/put", this::put);
    }

    /** A new upload token (QiniuToken: uptoken). */
    private Object token() {
        String token = "up-" + UUID.randomUUID();
        tokens.add(token);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("uptoken", token);
        return out;
    }

    private Object put(Backend.Call call) {
        Map<String, Object> out = new LinkedHashMap<>();
        String key = call.query("key");
        if (!tokens.contains(call.query("token"))) {
            call.status = 401;
            out.put("error", "bad token");
            return out;
        }
        if (key == null || key.isEmpty()) {
            // Qiniu names an upload sent without a key by its file hash; this stub names it
            // upload-N instead.
            key = "upload-" + (files.size() + 1);
        }
        files.put(key, call.raw);
        out.put("key", key);
        // Unlike Qiniu's etag, this hash is only Arrays.hashCode of the bytes in hex.
        out.put("hash", Integer.toHexString(Arrays.hashCode(call.raw)));
        return out;
    }
}
