/*
 * Stand-in for the native game engine (libgame, libmegjb), which is not part of this project.
 * Built by gcc into both libraries. Each native method that the Java side declares records its
 * call as one line, "Class.method(arguments)", handed to engine.Engine, which prints and keeps it.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define LINE 8192

static void received(JNIEnv *env, const char *line) {
    jclass engine = (*env)->FindClass(env, "engine/Engine");
    jmethodID m = (*env)->GetStaticMethodID(env, engine, "received", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, engine, m, (*env)->NewStringUTF(env, line));
}

static void append(char *out, const char *text) {
    strncat(out, text, LINE - strlen(out) - 1);
}

static void appendString(JNIEnv *env, char *out, jstring s) {
    if (s == NULL) {
        append(out, "null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    append(out, chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* An FBUser or FBReq as Name{field=value, ...}, its string fields named in fields. */
static void appendObject(JNIEnv *env, char *out, jobject o, const char *name, const char **fields) {
    if (o == NULL) {
        append(out, "null");
        return;
    }
    jclass cls = (*env)->GetObjectClass(env, o);
    append(out, name);
    append(out, "{");
    for (int i = 0; fields[i] != NULL; i++) {
        jfieldID f = (*env)->GetFieldID(env, cls, fields[i], "Ljava/lang/String;");
        append(out, i == 0 ? "" : ", ");
        append(out, fields[i]);
        append(out, "=");
        appendString(env, out, (jstring) (*env)->GetObjectField(env, o, f));
    }
    append(out, "}");
}

static const char *USER_FIELDS[] = {"id", "name", "firstName", "lastName", NULL};
static const char *REQ_FIELDS[] = {"id", "fromId", "fromName", "data", NULL};

static void appendList(JNIEnv *env, char *out, jobject list, const char *name, const char **fields) {
    jclass cls = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, cls, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, cls, "get", "(I)Ljava/lang/Object;");
    jint n = (*env)->CallIntMethod(env, list, size);
    append(out, "[");
    for (jint i = 0; i < n; i++) {
        append(out, i == 0 ? "" : ", ");
        appendObject(env, out, (*env)->CallObjectMethod(env, list, get, i), name, fields);
    }
    append(out, "]");
}

static void noArgs(JNIEnv *env, const char *method) {
    char line[LINE];
    snprintf(line, LINE, "%s()", method);
    received(env, line);
}

static void oneString(JNIEnv *env, const char *method, jstring s) {
    char line[LINE] = "";
    append(line, method);
    append(line, "(");
    appendString(env, line, s);
    append(line, ")");
    received(env, line);
}

JNIEXPORT jint JNICALL Java_com_hz_game_be_BEPushReceiver_nTest(JNIEnv *env, jclass c) {
    noArgs(env, "BEPushReceiver.nTest");
    return 1;
}

JNIEXPORT void JNICALL Java_com_solrolix_pay_util_PaymentUtil_nPaidOk(JNIEnv *env, jclass c, jint index) {
    char line[LINE];
    snprintf(line, LINE, "PaymentUtil.nPaidOk(%d)", (int) index);
    received(env, line);
}

JNIEXPORT void JNICALL Java_com_solrolix_pay_util_PaymentUtil_nPaidBigGiftOk(JNIEnv *env, jclass c) {
    noArgs(env, "PaymentUtil.nPaidBigGiftOk");
}

JNIEXPORT void JNICALL Java_com_solrolix_pay_DHGooglePaymentUtil_nPaidOk(JNIEnv *env, jclass c, jstring pid, jstring extra) {
    char line[LINE] = "DHGooglePaymentUtil.nPaidOk(";
    appendString(env, line, pid);
    append(line, ", ");
    appendString(env, line, extra);
    append(line, ")");
    received(env, line);
}

#define FB_NONE(m) \
    JNIEXPORT void JNICALL Java_com_hz_game_be_sns_DHFacebook_##m(JNIEnv *env, jclass c) { noArgs(env, "DHFacebook." #m); }
#define FB_STRING(m) \
    JNIEXPORT void JNICALL Java_com_hz_game_be_sns_DHFacebook_##m(JNIEnv *env, jclass c, jstring s) { oneString(env, "DHFacebook." #m, s); }

FB_STRING(nOnDeleteRequestFail)
FB_STRING(nOnDeleteRequestSucceed)
FB_STRING(nOnDeleteRequestsFail)
FB_STRING(nOnDeleteRequestsSucceed)
FB_NONE(nOnGetFriendsInfoFail)
FB_NONE(nOnGetMyInfoFail)
FB_NONE(nOnOpenSessionFail)
FB_NONE(nOnOpenSessionSucceed)
FB_STRING(nOnReceiveRequestFail)
FB_NONE(nOnReceiveRequestsFail)
FB_NONE(nOnSendRequestFail)
FB_NONE(nOnSendRequestSucceed)
FB_NONE(nOnShareFail)
FB_NONE(nOnShareSucceed)

/* One FBUser or FBReq, or a list of them, as the call's argument. */
static void objectCall(JNIEnv *env, const char *method, jobject o, const char *name, const char **fields, int isList) {
    char line[LINE] = "";
    append(line, method);
    append(line, "(");
    if (isList) {
        appendList(env, line, o, name, fields);
    } else {
        appendObject(env, line, o, name, fields);
    }
    append(line, ")");
    received(env, line);
}

#define FB_OBJECT(m, name, fields, isList) \
    JNIEXPORT void JNICALL Java_com_hz_game_be_sns_DHFacebook_##m(JNIEnv *env, jclass c, jobject o) { objectCall(env, "DHFacebook." #m, o, name, fields, isList); }

FB_OBJECT(nOnGetFriendsInfoSucceed, "FBUser", USER_FIELDS, 1)
FB_OBJECT(nOnGetMyInfoSucceed, "FBUser", USER_FIELDS, 0)
FB_OBJECT(nOnReceiveRequestSucceed, "FBReq", REQ_FIELDS, 0)
FB_OBJECT(nOnReceiveRequestsSucceed, "FBReq", REQ_FIELDS, 1)
