/*
 * A stand-in for the native document engine (libevengine) behind
 * com.privenex.office.evengine.EvNative, which can't be had here. It renders nothing: it does the
 * plain work its Java callers need, written from what they hand it. It begins and hands out a
 * handle, records what it is told (screen, properties, the document opened, the pen, each touch)
 * and answers from that record. EngineRecord.dump() returns the record as text.
 *
 * Arguments are read the way the callers pass them (LoggedEvInterface): IChangeScreen gets
 * (landscape, width, height, ...), IInitialize gets the dpi last, ISetPenColor the whole colour
 * first, IHIDAction the pressure sixth.
 *
 * Part 2 (memos, sheet comments, PDF notes) and part 3 (slide show, marked rectangles) add their
 * state to `engine` and their functions below; until then those natives are not implemented.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#include "evengine.h"

#define JNIFN(name) Java_com_privenex_office_evengine_EvNative_##name

typedef struct {
    int enabled, mode, kind, shown, color, width, transparency;
} Pen;

typedef struct {
    int type, x, y, modifier, time, pressure;
    Pen pen;                      /* the pen as it was when the touch came */
} Touch;

static struct {
    /* IBeginNative */
    int begun, neon, fonts, heap;
    char settings[1024];
    /* screen: IInitialize, then IChangeScreen */
    int width, height, dpi, landscape, resized;   /* resized: since the document opened */
    /* ISetProperties / ISetPDFBgColor / ISetTdeskFlag */
    int props_set, display_mode, background, border, frame, pdf_background;
    int tdesk[5], tdesk_set;
    /* IOpen / IAllocMemoryFile */
    int opened, open_width, open_height, load_type, locale, open_landscape, from_memory;
    long bytes, disk_bytes;
    char path[1024], temp[1024], memory_file[1024];
    /* pen and touches */
    Pen pen;
    Touch *touches;
    int touch_count, touch_cap;
    int timer_ticks;
} engine;

static void copy_jstring(JNIEnv *env, jstring s, char *dst, size_t n)
{
    dst[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(dst, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static jfieldID field(JNIEnv *env, jobject o, const char *name, const char *sig)
{
    jclass c = (*env)->GetObjectClass(env, o);
    return (*env)->GetFieldID(env, c, name, sig);
}

static int get_int(JNIEnv *env, jobject o, const char *name)
{
    jfieldID f = field(env, o, name, "I");
    return f ? (*env)->GetIntField(env, o, f) : 0;
}

static void set_int(JNIEnv *env, jobject o, const char *name, int v)
{
    jfieldID f = field(env, o, name, "I");
    if (f) (*env)->SetIntField(env, o, f, v);
}

static jobject get_obj(JNIEnv *env, jobject o, const char *name, const char *sig)
{
    jfieldID f = field(env, o, name, sig);
    return f ? (*env)->GetObjectField(env, o, f) : NULL;
}

/* ---------------------------------------------------------------- begin, screen, properties */

JNIEXPORT jint JNICALL JNIFN(IBeginNative)(JNIEnv *env, jobject self, jstring settings,
        jstring updateFontPath, jboolean neon, jstring libPath)
{
    memset(&engine, 0, sizeof engine);
    copy_jstring(env, settings, engine.settings, sizeof engine.settings);
    engine.neon = neon;
    /* EvNative gathers the system fonts into fontPaths before it begins the engine */
    jobjectArray fonts = get_obj(env, self, "fontPaths", "[Ljava/lang/String;");
    engine.fonts = fonts ? (*env)->GetArrayLength(env, fonts) : 0;
    engine.begun = 1;
    return 1;
}

JNIEXPORT jlong JNICALL JNIFN(IGetInterfaceHandleValue)(JNIEnv *env, jobject self)
{
    return engine.begun ? (jlong)(intptr_t)&engine : 0;
}

JNIEXPORT void JNICALL JNIFN(ISetHeapSize)(JNIEnv *env, jobject self, jint mb)
{
    engine.heap = mb;
}

JNIEXPORT void JNICALL JNIFN(IInitialize)(JNIEnv *env, jobject self, jint width, jint height,
        jint a2, jint a3, jint a4, jint a5, jint a6, jint dpi)
{
    engine.width = width;
    engine.height = height;
    engine.dpi = dpi;
}

JNIEXPORT void JNICALL JNIFN(IChangeScreen)(JNIEnv *env, jobject self, jint landscape,
        jint width, jint height, jint a3, jint a4, jint a5, jint a6, jint a7)
{
    engine.landscape = landscape;
    engine.width = width;
    engine.height = height;
    engine.resized++;
}

JNIEXPORT void JNICALL JNIFN(ISetProperties)(JNIEnv *env, jobject self, jobject p)
{
    engine.display_mode = get_int(env, p, "displayMode");
    engine.background = get_int(env, p, "backgroundColor");
    engine.border = get_int(env, p, "borderColor");
    engine.frame = get_int(env, p, "frameColor");
    engine.props_set = 1;
}

JNIEXPORT void JNICALL JNIFN(IGetProperties)(JNIEnv *env, jobject self, jobject p)
{
    set_int(env, p, "displayMode", engine.display_mode);
    set_int(env, p, "backgroundColor", engine.background);
    set_int(env, p, "borderColor", engine.border);
    set_int(env, p, "frameColor", engine.frame);
}

JNIEXPORT jboolean JNICALL JNIFN(ISetPDFBgColor)(JNIEnv *env, jobject self, jint color)
{
    engine.pdf_background = color;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL JNIFN(ISetTdeskFlag)(JNIEnv *env, jobject self, jboolean a, jboolean b,
        jboolean c, jboolean d, jboolean e)
{
    int f[5] = {a, b, c, d, e};
    memcpy(engine.tdesk, f, sizeof f);
    engine.tdesk_set = 1;
}

JNIEXPORT void JNICALL JNIFN(ITimer)(JNIEnv *env, jobject self)
{
    engine.timer_ticks++;
}

/* ---------------------------------------------------------------- the document */

/* A new document starts with no touches. */
static void new_document(void)
{
    engine.touch_count = 0;
    engine.resized = 0;
    engine.opened++;
}

JNIEXPORT void JNICALL JNIFN(IOpen)(JNIEnv *env, jobject self, jobject params, jstring password)
{
    copy_jstring(env, get_obj(env, params, "path", "Ljava/lang/String;"), engine.path, sizeof engine.path);
    copy_jstring(env, get_obj(env, params, "tempPath", "Ljava/lang/String;"), engine.temp, sizeof engine.temp);
    jbyteArray data = get_obj(env, params, "data", "[B");
    engine.bytes = data ? (*env)->GetArrayLength(env, data) : -1;
    struct stat st;
    engine.disk_bytes = (!data && stat(engine.path, &st) == 0) ? (long)st.st_size : -1;
    engine.open_width = get_int(env, params, "width");
    engine.open_height = get_int(env, params, "height");
    engine.load_type = get_int(env, params, "loadType");
    engine.locale = get_int(env, params, "locale");
    engine.open_landscape = get_int(env, params, "landscape");
    engine.from_memory = 0;
    new_document();
}

JNIEXPORT void JNICALL JNIFN(IFreeMemoryFile)(JNIEnv *env, jobject self)
{
    engine.memory_file[0] = 0;
}

JNIEXPORT void JNICALL JNIFN(IAllocMemoryFile)(JNIEnv *env, jobject self, jstring name)
{
    copy_jstring(env, name, engine.memory_file, sizeof engine.memory_file);
    snprintf(engine.path, sizeof engine.path, "%s", engine.memory_file);
    struct stat st;
    engine.disk_bytes = stat(engine.path, &st) == 0 ? (long)st.st_size : -1;
    engine.bytes = -1;
    engine.from_memory = 1;
    new_document();
}

/* ---------------------------------------------------------------- pen and touches */

/* EvInterface.setPenEnabled */
JNIEXPORT void JNICALL JNIFN(ISetInfraPenShow)(JNIEnv *env, jobject self, jint state, jint color)
{
    engine.pen.enabled = state;
}

/* EvInterface.setPenMode */
JNIEXPORT void JNICALL JNIFN(ISetInfraPenDrawMode)(JNIEnv *env, jobject self, jint mode)
{
    engine.pen.mode = mode;
}

/* EvInterface.setPenShow: the kind of pen (1 pen, 5 highlighter, 10 eraser, 0 none) and whether it shows */
JNIEXPORT void JNICALL JNIFN(ISetPenMode)(JNIEnv *env, jobject self, jint kind, jboolean shown)
{
    engine.pen.kind = kind;
    engine.pen.shown = shown;
}

JNIEXPORT void JNICALL JNIFN(ISetPenColor)(JNIEnv *env, jobject self, jint color, jint g, jint b)
{
    engine.pen.color = color;
}

JNIEXPORT void JNICALL JNIFN(ISetPenSize)(JNIEnv *env, jobject self, jint width)
{
    engine.pen.width = width;
}

JNIEXPORT void JNICALL JNIFN(ISetPenTransparency)(JNIEnv *env, jobject self, jint transparency)
{
    engine.pen.transparency = transparency;
}

JNIEXPORT void JNICALL JNIFN(IHIDAction)(JNIEnv *env, jobject self, jint type, jint x, jint y,
        jint modifier, jint time, jint pressure, jboolean bypass)
{
    if (engine.touch_count == engine.touch_cap) {
        int cap = engine.touch_cap ? engine.touch_cap * 2 : 64;
        Touch *t = realloc(engine.touches, cap * sizeof *t);
        if (!t) return;
        engine.touches = t;
        engine.touch_cap = cap;
    }
    Touch t = {type, x, y, modifier, time, pressure, engine.pen};
    engine.touches[engine.touch_count++] = t;
}

/* ---------------------------------------------------------------- shared with evengine_show.c (evengine.h) */

int ev_opened(void) { return engine.opened; }
const char *ev_path(void) { return engine.path; }
int ev_touch_count(void) { return engine.touch_count; }

void ev_screen(int *width, int *height, int *dpi)
{
    *width = engine.width;
    *height = engine.height;
    *dpi = engine.dpi;
}

void ev_touch(int i, int *type, int *x, int *y, int *pen)
{
    Touch *t = &engine.touches[i];
    *type = t->type;
    *x = t->x;
    *y = t->y;
    *pen = t->pen.shown ? t->pen.kind : 0;
}

/* ---------------------------------------------------------------- the record */

typedef struct { char *s; size_t len, cap; } Buf;

static void out(Buf *b, const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    int n = vsnprintf(NULL, 0, fmt, ap);
    va_end(ap);
    if (b->len + n + 1 > b->cap) {
        size_t cap = (b->len + n + 1) * 2;
        char *s = realloc(b->s, cap);
        if (!s) return;
        b->s = s;
        b->cap = cap;
    }
    va_start(ap, fmt);
    vsnprintf(b->s + b->len, n + 1, fmt, ap);
    va_end(ap);
    b->len += n;
}

static const char *yes(int v) { return v ? "yes" : "no"; }

static void out_pen(Buf *b, const Pen *p)
{
    out(b, "enabled=%s mode=%d kind=%d shown=%s color=#%08x width=%d transparency=%d",
        yes(p->enabled), p->mode, p->kind, yes(p->shown), (unsigned)p->color, p->width, p->transparency);
}

static jstring record(JNIEnv *env)
{
    static const char *types[] = {"down", "move", "up", "double-tap", "long-press", "cancel"};
    Buf b = {0};
    if (!engine.begun) {
        out(&b, "engine not begun\n");
    } else {
        out(&b, "begun: settings=%s fonts=%d neon=%s heap=%dMB\n", engine.settings, engine.fonts, yes(engine.neon), engine.heap);
        out(&b, "screen: %dx%d dpi=%d landscape=%s (resized %d times since the document opened)\n", engine.width,
            engine.height, engine.dpi, yes(engine.landscape), engine.resized);
        if (engine.props_set)
            out(&b, "properties: displayMode=%d background=#%08x border=#%08x frame=#%08x\n", engine.display_mode,
                (unsigned)engine.background, (unsigned)engine.border, (unsigned)engine.frame);
        if (engine.pdf_background)
            out(&b, "pdf background: #%08x\n", (unsigned)engine.pdf_background);
        if (engine.opened) {
            out(&b, "document: %s", engine.path);
            if (engine.bytes >= 0) out(&b, " (%ld bytes handed over)", engine.bytes);
            else if (engine.disk_bytes >= 0) out(&b, " (%ld bytes on disk)", engine.disk_bytes);
            else out(&b, " (no such file)");
            out(&b, "%s loadType=%d locale=%d landscape=%s size=%dx%d temp=%s\n", engine.from_memory ? " memory file" : "",
                engine.load_type, engine.locale, yes(engine.open_landscape), engine.open_width, engine.open_height, engine.temp);
        } else {
            out(&b, "document: none\n");
        }
        out(&b, "pen: ");
        out_pen(&b, &engine.pen);
        out(&b, "\ntouches: %d\n", engine.touch_count);
        for (int i = 0; i < engine.touch_count; i++) {
            Touch *t = &engine.touches[i];
            if (t->type >= 0 && t->type < 6) out(&b, "  %s", types[t->type]);
            else out(&b, "  type %d", t->type);
            out(&b, " %d,%d pressure=%d pen(", t->x, t->y, t->pressure);
            out_pen(&b, &t->pen);
            out(&b, ")\n");
        }
    }
    jstring s = (*env)->NewStringUTF(env, b.s ? b.s : "");
    free(b.s);
    return s;
}

/* EngineRecord.dump(): the record as text */
JNIEXPORT jstring JNICALL Java_com_privenex_office_evengine_EngineRecord_dump(JNIEnv *env, jclass cls)
{
    return record(env);
}
