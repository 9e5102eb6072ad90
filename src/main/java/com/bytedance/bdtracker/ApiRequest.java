/*
 * Turns an annotated interface method and its arguments into an OkHttp request, and delivers the
 * result to the ApiCallback found among the arguments through a main-looper Handler. init must run
 * first. It reads Get/Post, Multipart and Cache from the method, fills headers, form or multipart
 * parts, a JSON body, path placeholders and query strings from parameter annotations, then builds
 * the full URL from getBaseUrl plus the common query and lets the subclass add common headers.
 * exec then sends the request asynchronously; GET responses are stored in CacheManager under the
 * relative URL and may be served from it according to the cache policy. Responses pass through
 * respFilter and are parsed with Gson into the callback's generic type, and cancle stops further
 * delivery through a volatile flag.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdeno.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求父类
 * 此类封装了通用的请求地址以及解析数据的异步执行方法
 * 同时,父类在初始化过程中可以初始化一些子类通用的HTTP HEAD 和 请求参数
 */
public abstract class ApiRequest {
    private static final String TAG = "ApiRequest";

    private static final String CA_DOMAIN = "*.sample-app.example";
    private static final String CA_PUBLIC_KEY = "00:84:e4:64:3b:45:87:5f:d9:97:cf:ed:77:05:0e:\n" +
            "                    11:3d:12:37:a1:ea:4f:8f:54:57:cd:4e:09:21:ea:\n" +
            "                    5a:a6:87:42:48:ec:8a:f3:c1:a7:19:50:92:14:d7:\n" +
            "                    b1:c7:b1:5e:2c:9a:f7:91:b9:b1:fd:b4:47:d3:af:\n" +
            "                    88:9e:df:66:e1:d0:12:1e:ef:0a:2e:35:17:cb:2e:\n" +
            "                    53:d4:6c:22:a4:4a:df:90:61:09:55:03:92:b1:6c:\n" +
            "                    b1:3e:92:bc:d7:95:fe:e6:60:23:cf:4c:17:46:08:\n" +
            "                    c1:03:1d:20:d2:35:94:81:13:65:5a:77:5d:51:a2:\n" +
            "                    20:2d:2c:d1:08:01:42:c3:0d:2f:d4:6c:12:64:36:\n" +
            "                    a0:4e:b0:5f:33:21:51:12:2c:c0:27:ac:6b:ce:2b:\n" +
            "                    69:0d:59:05:b4:fc:e0:aa:24:31:61:ce:d5:5d:1d:\n" +
            "                    48:b2:60:18:12:6e:0e:fc:23:3f:f3:f5:cd:65:56:\n" +
            "                    1c:df:ca:c8:f4:57:df:3d:3e:ee:f3:fc:b3:30:35:\n" +
            "                    d2:f0:d0:24:01:7b:35:f4:2d:68:a7:c0:f7:ce:2a:\n" +
            "                    95:9b:a5:53:60:81:54:21:ad:89:34:87:70:1b:ef:\n" +
            "                    80:37:e7:1a:40:b7:3e:3a:99:57:91:d7:29:09:70:\n" +
            "                    2b:57:98:4b:79:d9:e6:1d:98:e7:8a:0d:ba:f3:03:\n" +
            "                    32:b5";

    private CacheManager mCacheManager;
    private Handler mHandler;
    private Method mMethod = null;
    private Annotation[] methodAnnotations;
    private Annotation[][] parameterAnnotationsArray;
    private Object[] mArgs;
    /**
     * Full request URL. parseParameterAnnotation replaces it with an empty buffer, and
     * buildFullUrl then fills it as base URL + relative URL + common query; exec sends exactly
     * this string.
     */
    private StringBuffer mUrlBuf = new StringBuffer();
    /**
     * Relative URL from the Get or Post annotation, after Path replacement and Query appends; it
     * also becomes the cache key.
     */
    private String mUrl;
    /**
     * Common query pairs, each stored with a leading '&' by setQueryNameAndValue.
     */
    private StringBuffer mCommonQueryBuf = new StringBuffer();
    private HttpMethod mHttpMethod;
    private Call mCall;
    /**
     * Written by cancle on the caller's thread and read on OkHttp's callback thread, hence
     * volatile; once true, exec and parseRespBody deliver nothing more.
     */
    private volatile boolean isCancle = false;
    private boolean isMultipart = false;
    private boolean isJson = false;
    private FormBody.Builder mFormBody;
    private MultipartBody.Builder mMultipartBody;
    private RequestBody mRequestBody;
    private Headers.Builder mHeaders;
    private ApiCallback mRestCallback;
    /**
     * Same path as mUrl with Path substitutions applied but never the query string; protected so
     * subclasses can read it.
     */
    protected String service = "";
    private String cacheKey = "";
    /**
     * Freshness limit in minutes for OutlineFirst; the default -1 means a cached entry is never
     * fresh enough to skip the network.
     */
    private int cacheTime = -1;
    /**
     * Only Both and OutlineFirst make exec read the cache before going online; under the default
     * OnlineFirst the cache is read only after a network failure.
     */
    private CachePolicy mCachePolicy = CachePolicy.OnlineFirst;


    // 子类可重写以过滤响应内容
    protected void respFilter(String result) {
        // Runs on OkHttp's callback thread, and after a network failure it also receives the
        // cached data for the key.
        doResult(result);
    }

    public void init(Context context, Method method, Object... args) {
        mCacheManager = new CacheManager(context);
        // ApiCallback start, success, cache, error, errWithJson and stop calls are posted through
        // this handler to the main looper.
        mHandler = new Handler(context.getMainLooper());
        mMethod = method;
        mArgs = args;
        methodAnnotations = method.getAnnotations();
        parameterAnnotationsArray = method.getParameterAnnotations();

        // Order matters: the callback is located and started first. The method annotations set the
        // multipart flag and relative URL that parameter parsing reads and rewrites. buildFullUrl
        // needs the final relative URL. addCommonHead must come after parseParameterAnnotation,
        // which creates a fresh header builder.
        getCallback();
        parseMethodAnnotation();
        parseParameterAnnotation();
        buildFullUrl();
        addCommonHead();
    }

    private void buildFullUrl() {
        mUrlBuf.append(getBaseUrl()).append(mUrl);
        // The subclass adds its pairs here through setQueryNameAndValue.
        addCommonQuery();
        if (mCommonQueryBuf.length() > 1) {
            if (mUrlBuf.toString().contains("?")) {
                mUrlBuf.append(mCommonQueryBuf);
            } else {
                mUrlBuf.append("?").append(mCommonQueryBuf.substring(1));
            }
        }
    }

    /**
     * Takes the first argument that is an ApiCallback and posts its start to the main thread. With
     * none, mRestCallback stays null and onResponse in exec throws.
     */
    private void getCallback() {
        for (Object arg : mArgs) {
            if (arg instanceof ApiCallback) {
                mRestCallback = (ApiCallback) arg;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRestCallback.start();
                    }
                });
                break;
            }
        }
    }


    /**
     * 解析方法中的参数
     * 同时将解析好的结果放入到Header或者Body中
     */
    private void parseParameterAnnotation() {
        // Fresh builders for this request; the header builder made here is the one addCommonHead
        // later writes into.
        mUrlBuf = new StringBuffer();
        mFormBody = new FormBody.Builder();
        mMultipartBody = new MultipartBody.Builder();
        mMultipartBody.setType(MediaType.parse("multipart/form-data"));
        mHeaders = new Headers.Builder();
        // Index i pairs each parameter's annotations with mArgs[i]. Header, FormField, FilePart
        // and Path arguments are cast to String, so any other type fails with ClassCastException.
        for (int i = 0; i < parameterAnnotationsArray.length; i++) {
            Annotation[] temp = parameterAnnotationsArray[i];
            for (int j = 0; j < temp.length; j++) {
                if (Header.class.equals(temp[j].annotationType())) {
                    Header tempAn = (Header) temp[j];
                    try {
                        // The value's characters are turned into ISO-8859-1 bytes, and those bytes
                        // are read back as UTF-8 before the header is set, replacing any earlier
                        // header of the same name.
                        mHeaders.set(tempAn.name(), new String(((String) mArgs[i]).getBytes("ISO-8859-1"), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (FormField.class.equals(temp[j].annotationType())) {
                    FormField tempAn = (FormField) temp[j];
                    // The Multipart method annotation decides whether a field goes into the
                    // multipart body or into the URL-encoded form.
                    if (isMultipart) {
                        mMultipartBody.addFormDataPart(tempAn.name(), (String) mArgs[i]);
                    } else {
                        mFormBody.add(tempAn.name(), (String) mArgs[i]);
                    }
                }
                if (FilePart.class.equals(temp[j].annotationType())) {
                    FilePart tempAn = (FilePart) temp[j];
                    // File parts are ignored unless the method is Multipart, and a null or empty
                    // path is skipped.
                    if (isMultipart) {
                        if (TextUtils.isEmpty((String) mArgs[i]))
                            continue;
                        File file = new File((String) mArgs[i]);
                        String filename = file.getName();
                        try {
                            // The file name sent is URL-encoded, e.g. "a b.mp3" becomes "a+b.mp3".
                            filename = URLEncoder.encode(filename, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The suffix test runs on the encoded name: ".mp3" files go as audio/mp3,
                        // all others with the multipart/form-data type.
                        if (filename.endsWith(".mp3")) {
                            mMultipartBody.addFormDataPart(tempAn.name(), filename, RequestBody.create(MediaType.parse("audio/mp3"), file));
                        } else {
                            mMultipartBody.addFormDataPart(tempAn.name(), filename, RequestBody.create(MultipartBody.FORM, file));
                        }
                    }
                }
                if (JsonBody.class.equals(temp[j].annotationType())) {
                    JsonBody tempAn = (JsonBody) temp[j];
                    // The body text comes from the annotation's value, not from the argument.
                    mRequestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), tempAn.value());
                    isJson = true;
                }
                if (Path.class.equals(temp[j].annotationType())) {
                    Path tempAn = (Path) temp[j];
                    // Every occurrence of the placeholder name is replaced, in both the relative
                    // URL and service.
                    mUrl = mUrl.replace(tempAn.name(), (String) mArgs[i]);
                    service = service.replace(tempAn.name(), (String) mArgs[i]);
                }
                if (Query.class.equals(temp[j].annotationType())) {
                    Query tempAn = (Query) temp[j];
                    // The first query parameter gets '?', later ones '&'. The value is URL-encoded
                    // as UTF-8; null becomes "null".
                    String value = String.valueOf(mArgs[i]);
                    try {
                        value = URLEncoder.encode(value, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (mUrl.contains("?")) {
                        mUrl = mUrl + mUrlBuf + "&" + tempAn.name() + "=" + value;
                    } else {
                        mUrl = mUrl + mUrlBuf + "?" + tempAn.name() + "=" + value;
                    }
                }
            }
        }
        // The cache key is the relative URL after path and query substitution, without the base
        // URL or the common query.
        cacheKey = mUrl;
    }

    /**
     * 解析方法注解获取请求参数，请求类型，请求是否是文件请求
     */
    private void parseMethodAnnotation() {
        // If several verb or Cache annotations are present, the last one in the array wins.
        for (int i = 0; i < methodAnnotations.length; i++) {
            if (methodAnnotations[i].annotationType().equals(Post.class)) {
                mHttpMethod = HttpMethod.POST;
                Post post = (Post) methodAnnotations[i];
                mUrl = post.value();
                service = post.value();
            }
            if (methodAnnotations[i].annotationType().equals(Get.class)) {
                mHttpMethod = HttpMethod.GET;
                Get get = (Get) methodAnnotations[i];
                mUrl = get.value();
                service = get.value();
            }

            if (Multipart.class.equals(methodAnnotations[i].annotationType())) {
                isMultipart = true;
            }

            if (Cache.class.equals(methodAnnotations[i].annotationType())) {
                Cache cache = (Cache) methodAnnotations[i];
                // Minutes, compared in exec against the cached entry's age.
                cacheTime = cache.time();
                // The policy string must match a CachePolicy constant name exactly, or valueOf
                // throws IllegalArgumentException.
                mCachePolicy = CachePolicy.valueOf(cache.policy());
            }
        }
    }

    /**
     * 执行请求，GET请求可按缓存策略先返回缓存数据
     */
    public void exec() {
        // A new client is built on every call. init must have run, and the method needs a Get or
        // Post annotation, because mHttpMethod is dereferenced just below.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        Request.Builder builder = new Request.Builder();
        builder.url(mUrlBuf.toString());
        builder.headers(mHeaders.build());
        if (mHttpMethod.equals(HttpMethod.POST)) {
            // Multipart bodies are wrapped to report upload progress. JSON comes next, and the
            // URL-encoded form is the fallback even when there are no FormField parameters.
            if (isMultipart && isJson) {
                throw new RuntimeException("Multipart和JsonEntity注解不可同时存在");
            }
            if (isMultipart) {
                builder.post(new ProgressRequestBody(mMultipartBody.build(), mRestCallback));
            } else if (isJson) {
                builder.post(mRequestBody);
            } else {
                builder.post(mFormBody.build());
            }
        }

        if (HttpMethod.GET.equals(mHttpMethod)) {
            if (mCachePolicy.equals(CachePolicy.Both) || mCachePolicy.equals(CachePolicy.OutlineFirst)) {
                CacheEntry cacheEntry = mCacheManager.get(cacheKey);
                if (cacheEntry.getData() != null && (cacheEntry.getData().length() > 0)) {
                    // Age is counted in whole minutes. An entry stored 10 minutes ago with
                    // cacheTime 30 under OutlineFirst is delivered through cache() and the request
                    // ends without network access. Under Both, or once the entry is older than
                    // cacheTime, the cache is delivered and the network request still follows.
                    long timeLength = (System.currentTimeMillis() - cacheEntry.getTime()) / 1000 / 60;
                    if (mCachePolicy.equals(CachePolicy.OutlineFirst) && timeLength < cacheTime) {
                        parseRespBody(cacheEntry.getData(), true);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRestCallback.stop();
                            }
                        });
                        return;
                    } else {
                        parseRespBody(cacheEntry.getData(), true);
                    }
                }
            }
        }

        Request request = builder.build();

        // A cancellation before this point means no call is made at all.
        if (!isCancle) {
            mCall = okHttpClient.newCall(request);

            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!isCancle) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mRestCallback.error(ResponseCode.HTTP_UNDEFINE.getCode() + "", ResponseCode.HTTP_UNDEFINE.getMessage());
                                mRestCallback.stop();
                            }
                        });
                        // After error and stop are posted, any cached data for the key is replayed
                        // through respFilter, so with the default filter the callback also
                        // receives success with the cached data.
                        String data = mCacheManager.get(cacheKey).getData();
                        if (data != null && data.length() > 0) {
                            respFilter(data);
                        }
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!isCancle) {
                        // The body is read fully on OkHttp's thread; only GET results are stored,
                        // stamped with the current time.
                        String result = response.body().string();
                        if (mRestCallback == null)
                            throw new RuntimeException("没有定义回调Callback");
                        else {
                            if (HttpMethod.GET.equals(mHttpMethod)) {
                                mCacheManager.put(cacheKey, new CacheEntry(System.currentTimeMillis(), result));
                            }
                            respFilter(result);
                        }
                    } else {
                        // The response of a cancelled call is closed unread.
                        response.close();
                    }
                }
            };

            mCall.enqueue(callback);
        }
    }

    /**
     * Logs the pair, then posts error followed by stop to the main thread.
     */
    protected void doError(final String a, final String b) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.log("code=" + a + "--msg=" + b);
                mRestCallback.error(a, b);
                mRestCallback.stop();
            }
        });
    }

    /**
     * Posts only errWithJson; unlike doError it does not call stop.
     */
    protected void doErrWithJson(final String a, final String b) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mRestCallback.errWithJson(a, b);
            }
        });
    }

    /**
     * Parsing runs on the main thread, and stop follows. parseRespBody posts its success or error
     * as a further message.
     */
    protected void doResult(final String a) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                parseRespBody(a, false);
                mRestCallback.stop();
            }
        });
    }

    /**
     * isCache chooses cache() over success(). A String target gets the raw text; any other type is
     * parsed with Gson, and malformed JSON is reported as HTTP_JSON_ERROR (401) with no stop.
     * After cancellation nothing is delivered.
     */
    private void parseRespBody(final String result, final boolean isCache) {
        if (!isCancle) {
            Type returnType = getCallBackType(mMethod);
            if (returnType == null)
                return;
            if (returnType.equals(String.class)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCache) {
                            mRestCallback.cache(result);
                        } else {
                            mRestCallback.success(result);
                        }
                    }
                });
            } else {
                try {
                    Logger.log("returnType=" + returnType);
                    Logger.log("result=" + result);
                    final Object o = new Gson().fromJson(result, returnType);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isCache) {
                                mRestCallback.cache(o);
                            } else {
                                mRestCallback.success(o);
                            }
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRestCallback.error(ResponseCode.HTTP_JSON_ERROR.getCode() + "", ResponseCode.HTTP_JSON_ERROR.getMessage());
                        }
                    });
                }
            }
        }
    }

    public void cancle() {
        // The flag is set at once so that in-flight callbacks drop their results; cancelling the
        // call and calling stop are posted to the main thread.
        isCancle = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCall != null)
                    mCall.cancel();
                if (mRestCallback != null) {
                    mRestCallback.stop();
                }
            }
        });
    }

    /**
     * Finds the ApiCallback<T> parameter of the API method and returns T, e.g. ApiCallback<User>
     * yields User. A raw ApiCallback is not a ParameterizedType and so ends in the
     * missing-callback exception. Anything other than exactly one type argument also throws.
     * Returns null once cancelled.
     */
    private Type getCallBackType(Method method) {
        if (!isCancle) {
            for (Type type : method.getGenericParameterTypes()) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType pType = (ParameterizedType) type;
                    if (pType.getRawType().equals(ApiCallback.class)) {
                        Type[] args = pType.getActualTypeArguments();
                        if (args.length > 1 || args.length == 0) {
                            throw new RuntimeException("Callback类中需要设置一个解析指向类");
                        }
                        Log.d(TAG, "参数泛型类型" + args[0]);
                        return args[0];
                    }
                }
            }
            throw new RuntimeException(method.getName() + "方法中没有定义Callback参数类");
        }
        return null;
    }

    /**
     * Adds "&name=value" without URL-encoding; buildFullUrl turns the first '&' into '?' when the
     * URL has no query yet.
     */
    protected void setQueryNameAndValue(String name, String Value) {
        if (mCommonQueryBuf == null)
            mCommonQueryBuf = new StringBuffer();
        mCommonQueryBuf.append("&" + name + "=" + Value);
    }

    /**
     * Writes into the builder that parseParameterAnnotation created, so it works from
     * addCommonHead but not before init reaches that step; set replaces an existing value for the
     * name.
     */
    protected void setHeadNameAndValue(String name, String Value) {
        mHeaders.set(name, Value);
    }

    /**
     * Called last in init, after the parameter headers are set, so common headers set here
     * overwrite parameter headers of the same name.
     */
    protected abstract void addCommonHead();

    /**
     * Called from buildFullUrl; implementations add pairs with setQueryNameAndValue.
     */
    protected abstract void addCommonQuery();

    /**
     * Joined directly to the relative URL, so any separating slash must be on one side or the
     * other.
     */
    protected abstract String getBaseUrl();

}
