/*
 * Stand-in for the game's native side of com.weibo.game.sdk.pay.PayNativeCallBack: the game's own
 * library implements these two natives. This one records the last result as the system property
 * "pay.native.result" ("success:<code>:<transactionId>" or "error:<code>:<msg>") for tests to read.
 * Built by the pom with gcc against the JDK's JNI headers.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void record(JNIEnv *env, const char *kind, jint code, jstring text)
{
	const char *chars = text == NULL ? "null" : (*env)->GetStringUTFChars(env, text, NULL);
	size_t size = strlen(kind) + strlen(chars) + 16;
	char *value = malloc(size);
	snprintf(value, size, "%s:%d:%s", kind, (int) code, chars);
	if (text != NULL) {
		(*env)->ReleaseStringUTFChars(env, text, chars);
	}
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID setProperty = (*env)->GetStaticMethodID(env, system, "setProperty",
			"(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	(*env)->CallStaticObjectMethod(env, system, setProperty,
			(*env)->NewStringUTF(env, "pay.native.result"), (*env)->NewStringUTF(env, value));
	free(value);
}

JNIEXPORT void JNICALL Java_com_weibo_game_sdk_pay_PayNativeCallBack_payError(JNIEnv *env, jclass cls,
		jint errCode, jstring msg)
{
	record(env, "error", errCode, msg);
}

JNIEXPORT void JNICALL Java_com_weibo_game_sdk_pay_PayNativeCallBack_paySucess(JNIEnv *env, jclass cls,
		jint keyCode, jstring transactionId)
{
	record(env, "success", keyCode, transactionId);
}
