/*
 * Stand-in for the speed tool's native runtime (libaspruntime), which is not rebuilt here: the
 * JNI entry points of com.syvavia.aiquyouxi.AiQuYouXi, handing each call to the LBenHook stand-in.
 */
#include <jni.h>

int engine_start(const char *dir, int cpu, int gpu);
void engine_speed_factor(float speed);

JNIEXPORT jint JNICALL Java_com_syvavia_aiquyouxi_AiQuYouXi_AiQuYouXiui(JNIEnv *env, jclass cls, jstring dir, jboolean cpu, jboolean gpu) {
    const char *path = dir == NULL ? NULL : (*env)->GetStringUTFChars(env, dir, NULL);
    int result = engine_start(path, cpu, gpu);
    if (path != NULL) {
        (*env)->ReleaseStringUTFChars(env, dir, path);
    }
    return result;
}

JNIEXPORT void JNICALL Java_com_syvavia_aiquyouxi_AiQuYouXi_AiQuYouXis(JNIEnv *env, jclass cls, jfloat speed) {
    engine_speed_factor(speed);
}
