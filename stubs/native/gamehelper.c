/*
 * Stand-in for the speed dialog library's native speed engine (libgamehelper), which is not
 * rebuilt here: the JNI entry points of com.cydator.sdk.gamehelper.Jni, handing each call to the
 * LBenHook stand-in, which keeps and prints it.
 */
#include <jni.h>

void engine_enable(int on);
void engine_speed_factor(float speed);

JNIEXPORT void JNICALL Java_com_cydator_sdk_gamehelper_Jni_setEE(JNIEnv *env, jobject self, jboolean enable) {
    engine_enable(enable);
}

JNIEXPORT void JNICALL Java_com_cydator_sdk_gamehelper_Jni_setM(JNIEnv *env, jobject self, jfloat multiplier) {
    engine_speed_factor(multiplier);
}
