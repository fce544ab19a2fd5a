/*
 * Stand-in for the native speed engine's hook library (libLBenHook), which is not rebuilt here.
 * It keeps what it is told (the boost flags, the library directory, the speed factor) and prints
 * each call to stderr, and also appends it to the file named by SPEED_ENGINE_LOG when that is set.
 */
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char engine_dir[1024];
static int engine_cpu, engine_gpu, engine_on;
static float engine_speed = 1.0f;

static void engine_print(const char *fmt, ...) {
    va_list ap;
    const char *path = getenv("SPEED_ENGINE_LOG");
    va_start(ap, fmt);
    vfprintf(stderr, fmt, ap);
    va_end(ap);
    if (path != NULL) {
        FILE *f = fopen(path, "a");
        if (f != NULL) {
            va_start(ap, fmt);
            vfprintf(f, fmt, ap);
            va_end(ap);
            fclose(f);
        }
    }
}

int engine_start(const char *dir, int cpu, int gpu) {
    snprintf(engine_dir, sizeof engine_dir, "%s", dir == NULL ? "" : dir);
    engine_cpu = cpu;
    engine_gpu = gpu;
    engine_on = 1;
    engine_print("[speed engine] start dir=%s cpu=%d gpu=%d\n", engine_dir, cpu, gpu);
    return 0;
}

void engine_enable(int on) {
    engine_on = on;
    engine_print("[speed engine] enabled=%d\n", on);
}

void engine_speed_factor(float speed) {
    engine_speed = speed;
    engine_print("[speed engine] speed=%.2f\n", speed);
}
