/*
 * Stand-in for the native check-code signer rmip_cua (UserAuthric.getCheckcode): a plain keyed
 * hash of its four inputs, written as 32 hexadecimal characters. It signs nothing for real.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static uint64_t mix(uint64_t hash, JNIEnv *env, jstring text)
{
    const char *chars;
    const char *c;

    if (text == NULL) {
        return hash * 0x100000001b3ULL;
    }
    chars = (*env)->GetStringUTFChars(env, text, NULL);
    for (c = chars; *c; c++) {
        hash ^= (unsigned char)*c;
        hash *= 0x100000001b3ULL;
    }
    (*env)->ReleaseStringUTFChars(env, text, chars);
    hash ^= 0xff;
    return hash * 0x100000001b3ULL;
}

JNIEXPORT jstring JNICALL Java_com_just_rmip_cua_jni_UserAuthric_getCheckcode(
    JNIEnv *env, jobject self, jstring nonce, jstring secretkey, jstring usr, jstring pwd)
{
    uint64_t first = 0xcbf29ce484222325ULL;
    uint64_t second = 0x84222325cbf29ce4ULL;
    char code[33];

    first = mix(mix(mix(mix(first, env, nonce), env, secretkey), env, usr), env, pwd);
    second = mix(mix(mix(mix(second, env, pwd), env, usr), env, secretkey), env, nonce);
    snprintf(code, sizeof code, "%016llx%016llx", (unsigned long long)first, (unsigned long long)second);
    return (*env)->NewStringUTF(env, code);
}
