// Stand-in for OkGo 3.0.4 (com.lzy.okgo), not served by any registry: only the members this app calls.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** A request with a body: a JSON string (upJson) or multipart file parts (params(key, File)). */
@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private String json;
    private final List<String> fileKeys = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public BodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R params(String key, File file) {
        // A null key or file is skipped in this stub, so the part is silently left out; OkGo
        // itself reads the file's name when it is added and throws a NullPointerException on a
        // null file.
        if (key != null && file != null) {
            fileKeys.add(key);
            files.add(file);
        }
        return (R) this;
    }

    /** JSON wins over files; with neither, the body is an empty form. */
    protected RequestBody generateRequestBody() {
        if (json != null) {
            return RequestBody.create(MEDIA_TYPE_JSON, json);
        }
        if (!files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                multipart.addFormDataPart(fileKeys.get(i), file.getName(),
                        RequestBody.create(guessMimeType(file.getName()), file));
            }
            return multipart.build();
        }
        return new FormBody.Builder().build();
    }

    private static MediaType guessMimeType(String fileName) {
        FileNameMap map = URLConnection.getFileNameMap();
        String type = map.getContentTypeFor(fileName.replace("#", ""));
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType == null ? MEDIA_TYPE_STREAM : mediaType;
    }
}
