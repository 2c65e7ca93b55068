/*
 * Stand-in for the engine's native libraries: the two native methods the host layer calls.
 * Each keeps global references to what it is handed, as the engine's runtime does.
 */
#include <jni.h>

static jobject s_lua_context;
static jobject s_lua_assets;
static jobject s_sdk_activity;
static jobject s_sdk_assets;

static void keep(JNIEnv *env, jobject *slot, jobject value) {
    if (*slot != NULL) {
        (*env)->DeleteGlobalRef(env, *slot);
    }
    *slot = value != NULL ? (*env)->NewGlobalRef(env, value) : NULL;
}

JNIEXPORT void JNICALL
Java_com_renmevia_gse_UluaUtil_nativeSetContext(JNIEnv *env, jclass cls, jobject context, jobject assets) {
    keep(env, &s_lua_context, context);
    keep(env, &s_lua_assets, assets);
}

JNIEXPORT void JNICALL
Java_com_renmevia_gssdk_SdkHelper_nativeInit(JNIEnv *env, jclass cls, jobject activity, jobject assets) {
    keep(env, &s_sdk_activity, activity);
    keep(env, &s_sdk_assets, assets);
}
