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
 * Memos, sheet comments and PDF notes keep their state and functions in a block of their own
 * below; opening a document clears them and the record ends with them. The slide show and the
 * marked rectangles have their natives in evengine_show.c.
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

JNIEXPORT void JNICALL JNIFN(ISetTdeskFlag)(JNIEnv *env, jobject self, jboolean toolbar,
        jboolean quickbar, jboolean table_edit, jboolean text_edit, jboolean show_hide)
{
    int flags[5] = {toolbar, quickbar, table_edit, text_edit, show_hide};
    memcpy(engine.tdesk, flags, sizeof flags);
    engine.tdesk_set = 1;
}

JNIEXPORT void JNICALL JNIFN(ITimer)(JNIEnv *env, jobject self)
{
    engine.timer_ticks++;
}

/* ---------------------------------------------------------------- the document */

static void memos_reset(void);

/* A new document starts with no touches and no memos. */
static void new_document(void)
{
    memos_reset();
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

/* EvInterface.setInfraPenShow */
JNIEXPORT void JNICALL JNIFN(ISetInfraPenShow)(JNIEnv *env, jobject self, jint state, jint color)
{
    engine.pen.enabled = state;
}

/* EvInterface.setInfraPenDrawMode */
JNIEXPORT void JNICALL JNIFN(ISetInfraPenDrawMode)(JNIEnv *env, jobject self, jint mode)
{
    engine.pen.mode = mode;
}

/* EvInterface.setPenMode: the kind of pen (1 pen, 5 highlighter, 10 eraser, 0 none) and whether it shows */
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

/* ---------------------------------------------------------------- memos, sheet comments, PDF notes */

/*
 * Memos (IMemoCommand) get ids 1, 2, ... in the order they are made, and have a text and a place:
 * the point given (POS_ADD) or the cursor (ADD). The document keeps them in the reading
 * order of their places (top to bottom, then left to right); GET_FIRST_ID, GET_LAST_ID and the
 * probes GET_PREV and GET_NEXT answer from that order. A probe remembers the neighbour it found and
 * GOTO_MEMO makes that one the active memo; GET_ID and GET_STRING answer for the active memo.
 * The cursor is the point of the last touch, or the cell a comment move went to since.
 * Legacy sheets keep one comment per cell, on a grid of 64x20-pixel cells (a sheet's default
 * column width and row height); the comment calls work on the cursor's cell and the moves go to
 * the next or previous cell with a comment, row by row. A sheet's objects are the ink strokes drawn
 * on it (touches made with a pen or highlighter shown), each the box its points span; IGetSheetInfo
 * counts those under the cursor. The stand-in has one sheet, index 0.
 * PDF sticky notes get handles 1, 2, ... in the order they are made, a place, a text and a colour.
 * Opening a document starts with none of these.
 */
#define CELL_W 64
#define CELL_H 20

enum { MEMO_SET_SHOW = 1, MEMO_ADD, MEMO_SET_STRING, MEMO_DELETE, MEMO_GET_STRING = 6, MEMO_GET_ID,
       MEMO_SET_ACTIVE_ID = 9, MEMO_GET_PREV, MEMO_GET_NEXT, MEMO_GOTO, MEMO_GET_FIRST_ID,
       MEMO_GET_LAST_ID, MEMO_POS_ADD = 19 };

typedef struct { int id, x, y, color; char *text; } Note;   /* a memo, a comment or a PDF note */

typedef struct { Note *v; int n, cap; } Notes;

static struct {
    Notes memos, comments, pdf;     /* memos and comments in document order; comments keep col,row in x,y */
    int next_memo, next_pdf, active, probed, shown;
    int moved, moved_at, cx, cy;    /* a comment move took the cursor to cx,cy at touch count moved_at */
} memo;

static char *dup_jstring(JNIEnv *env, jstring s)
{
    if (s == NULL) return strdup("");
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *d = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

static void set_text(Note *n, char *text)
{
    free(n->text);
    n->text = text;
}

/* after a, in reading order (y, then x, then the earlier made) */
static int after(const Note *a, int x, int y, int id)
{
    return a->y != y ? a->y > y : a->x != x ? a->x > x : a->id > id;
}

static Note *insert(Notes *l, Note n)
{
    if (l->n == l->cap) {
        int cap = l->cap ? l->cap * 2 : 16;
        Note *v = realloc(l->v, cap * sizeof *v);
        if (!v) return NULL;
        l->v = v;
        l->cap = cap;
    }
    int i = l->n;
    while (i > 0 && after(&l->v[i - 1], n.x, n.y, n.id)) i--;
    memmove(&l->v[i + 1], &l->v[i], (l->n - i) * sizeof n);
    l->v[i] = n;
    l->n++;
    return &l->v[i];
}

static void drop(Notes *l, int i)
{
    free(l->v[i].text);
    memmove(&l->v[i], &l->v[i + 1], (l->n - i - 1) * sizeof *l->v);
    l->n--;
}

static int find(const Notes *l, int id)
{
    for (int i = 0; i < l->n; i++)
        if (l->v[i].id == id) return i;
    return -1;
}

static void memos_reset(void)
{
    Notes *all[] = {&memo.memos, &memo.comments, &memo.pdf};
    for (int k = 0; k < 3; k++)
        while (all[k]->n) drop(all[k], all[k]->n - 1);
    memo.next_memo = memo.next_pdf = 1;
    memo.active = memo.probed = -1;
    memo.shown = memo.moved = 0;
}

static void cursor(int *x, int *y)
{
    *x = *y = 0;
    if (memo.moved && memo.moved_at == engine.touch_count) {
        *x = memo.cx;
        *y = memo.cy;
    } else if (engine.touch_count) {
        *x = engine.touches[engine.touch_count - 1].x;
        *y = engine.touches[engine.touch_count - 1].y;
    }
}

/* ---- memos */

JNIEXPORT jboolean JNICALL JNIFN(IMemoCommand)(JNIEnv *env, jobject self, jint cmd, jobject req)
{
    int id = get_int(env, req, "id");
    int i = find(&memo.memos, cmd == MEMO_GET_STRING ? memo.active : id);
    jfieldID f;
    switch (cmd) {
    case MEMO_SET_SHOW:
        f = field(env, req, "show", "Z");
        memo.shown = (*env)->GetBooleanField(env, req, f);
        return JNI_TRUE;
    case MEMO_ADD:
    case MEMO_POS_ADD: {
        Note n = {memo.next_memo, get_int(env, req, "x"), get_int(env, req, "y"), 0,
                  dup_jstring(env, get_obj(env, req, "text", "Ljava/lang/String;"))};
        if (cmd == MEMO_ADD) cursor(&n.x, &n.y);
        if (!insert(&memo.memos, n)) return JNI_FALSE;
        memo.active = memo.next_memo++;
        return JNI_TRUE;
    }
    case MEMO_SET_STRING:
        if (i < 0) return JNI_FALSE;
        set_text(&memo.memos.v[i], dup_jstring(env, get_obj(env, req, "text", "Ljava/lang/String;")));
        return JNI_TRUE;
    case MEMO_DELETE:
        if (i < 0) return JNI_FALSE;
        drop(&memo.memos, i);
        if (memo.active == id) memo.active = -1;
        if (memo.probed == id) memo.probed = -1;
        return JNI_TRUE;
    case MEMO_GET_STRING:
        f = field(env, req, "text", "Ljava/lang/String;");
        (*env)->SetObjectField(env, req, f, i < 0 ? NULL : (*env)->NewStringUTF(env, memo.memos.v[i].text));
        return i >= 0;
    case MEMO_GET_ID:
        set_int(env, req, "id", memo.active);
        return memo.active != -1;
    case MEMO_SET_ACTIVE_ID:
        memo.active = (i < 0) ? -1 : id;
        return i >= 0 || id == -1;
    case MEMO_GET_PREV:
    case MEMO_GET_NEXT: {
        int j = i < 0 ? -1 : cmd == MEMO_GET_NEXT ? i + 1 : i - 1;
        memo.probed = (j >= 0 && j < memo.memos.n) ? memo.memos.v[j].id : -1;
        set_int(env, req, "id", memo.probed);
        return memo.probed != -1;
    }
    case MEMO_GOTO:
        if (find(&memo.memos, memo.probed) < 0) return JNI_FALSE;
        memo.active = memo.probed;
        return JNI_TRUE;
    case MEMO_GET_FIRST_ID:
    case MEMO_GET_LAST_ID:
        set_int(env, req, "id", memo.memos.n == 0 ? -1 : memo.memos.v[cmd == MEMO_GET_FIRST_ID ? 0 : memo.memos.n - 1].id);
        return memo.memos.n != 0;
    }
    return JNI_FALSE;
}

/* ---- legacy sheet comments: a comment's x,y is its cell's column and row */

static void cursor_cell(int *col, int *row)
{
    cursor(col, row);
    *col /= CELL_W;
    *row /= CELL_H;
}

static int comment_here(void)
{
    int col, row;
    cursor_cell(&col, &row);
    for (int i = 0; i < memo.comments.n; i++)
        if (memo.comments.v[i].x == col && memo.comments.v[i].y == row) return i;
    return -1;
}

JNIEXPORT void JNICALL JNIFN(ISheetInsertCommentText)(JNIEnv *env, jobject self, jstring text)
{
    int i = comment_here();
    if (i >= 0) {
        set_text(&memo.comments.v[i], dup_jstring(env, text));
        return;
    }
    Note n = {0, 0, 0, 0, dup_jstring(env, text)};
    cursor_cell(&n.x, &n.y);
    if (!insert(&memo.comments, n)) free(n.text);
}

JNIEXPORT jstring JNICALL JNIFN(IGetCommentText)(JNIEnv *env, jobject self)
{
    int i = comment_here();
    return i < 0 ? NULL : (*env)->NewStringUTF(env, memo.comments.v[i].text);
}

JNIEXPORT void JNICALL JNIFN(ISheetDeleteCommentText)(JNIEnv *env, jobject self)
{
    int i = comment_here();
    if (i >= 0) drop(&memo.comments, i);
}

static void move_to_comment(int step)
{
    int col, row, i;
    cursor_cell(&col, &row);
    if (step > 0) {
        for (i = 0; i < memo.comments.n && !after(&memo.comments.v[i], col, row, 0); i++);
    } else {
        for (i = memo.comments.n - 1; i >= 0 && after(&memo.comments.v[i], col, row, -1); i--);
        }
    if (i < 0 || i >= memo.comments.n) return;          /* no comment that way: the cursor stays */
    memo.cx = memo.comments.v[i].x * CELL_W + CELL_W / 2;
    memo.cy = memo.comments.v[i].y * CELL_H + CELL_H / 2;
    memo.moved = 1;
    memo.moved_at = engine.touch_count;
}

JNIEXPORT void JNICALL JNIFN(IGetNextCommentText)(JNIEnv *env, jobject self)
{
    move_to_comment(1);
}

JNIEXPORT void JNICALL JNIFN(IGetPrevCommentText)(JNIEnv *env, jobject self)
{
    move_to_comment(-1);
}

JNIEXPORT jint JNICALL JNIFN(IGetCurrentSheetIndex)(JNIEnv *env, jobject self)
{
    return 0;
}

/* the ink strokes whose box holds the cursor */
JNIEXPORT void JNICALL JNIFN(IGetSheetInfo)(JNIEnv *env, jobject self, jobject query, jint index)
{
    int x, y, count = 0, in = 0, x0 = 0, y0 = 0, x1 = 0, y1 = 0;
    cursor(&x, &y);
    for (int i = 0; index == 0 && i < engine.touch_count; i++) {
        Touch *t = &engine.touches[i];
        if (!t->pen.shown || (t->pen.kind != 1 && t->pen.kind != 5)) continue;
        if (t->type == 0) {
            in = 1;
            x0 = x1 = t->x;
            y0 = y1 = t->y;
        } else if (in && (t->type == 1 || t->type == 2)) {
            if (t->x < x0) x0 = t->x;
            if (t->x > x1) x1 = t->x;
            if (t->y < y0) y0 = t->y;
            if (t->y > y1) y1 = t->y;
            if (t->type == 2) {
                in = 0;
                count += x >= x0 && x <= x1 && y >= y0 && y <= y1;
            }
        }
    }
    set_int(env, query, "count", count);
}

/* ---- PDF sticky notes */

JNIEXPORT void JNICALL JNIFN(ICreatePDFStickyNote)(JNIEnv *env, jobject self, jint x, jint y)
{
    Note n = {memo.next_pdf++, x, y, 0, strdup("")};
    if (!insert(&memo.pdf, n)) free(n.text);
}

/* MemoView hands the colour third and the mode last */
JNIEXPORT void JNICALL JNIFN(IModifyPDFAnnotation)(JNIEnv *env, jobject self, jlong id, jstring text,
        jint color, jfloat opacity, jint mode)
{
    int i = find(&memo.pdf, (int)id);
    if (i < 0) return;
    set_text(&memo.pdf.v[i], dup_jstring(env, text));
    memo.pdf.v[i].color = color;
}

JNIEXPORT void JNICALL JNIFN(IRemovePDFAnnotation)(JNIEnv *env, jobject self, jlong id)
{
    int i = find(&memo.pdf, (int)id);
    if (i >= 0) drop(&memo.pdf, i);
}

/* ---- the memos in the record */

static void out_cell(Buf *b, int col, int row)
{
    char name[16];
    int n = sizeof name - 1;
    name[n] = 0;
    for (col++; col > 0 && n > 0; col = (col - 1) / 26) name[--n] = 'A' + (col - 1) % 26;
    out(b, "%s%d", name + n, row + 1);
}

static void out_memos(Buf *b)
{
    out(b, "memos: %d shown=%s", memo.memos.n, yes(memo.shown));
    if (find(&memo.memos, memo.active) >= 0) out(b, " active=%d", memo.active);
    out(b, "\n");
    for (int i = 0; i < memo.memos.n; i++) {
        Note *n = &memo.memos.v[i];
        out(b, "  memo %d at %d,%d text=\"%s\"\n", n->id, n->x, n->y, n->text);
    }
    if (memo.comments.n) {
        int col, row;
        cursor_cell(&col, &row);
        out(b, "comments: %d cursor at ", memo.comments.n);
        out_cell(b, col, row);
        out(b, "\n");
    }
    for (int i = 0; i < memo.comments.n; i++) {
        out(b, "  ");
        out_cell(b, memo.comments.v[i].x, memo.comments.v[i].y);
        out(b, " \"%s\"\n", memo.comments.v[i].text);
    }
    if (memo.pdf.n) out(b, "pdf notes: %d\n", memo.pdf.n);
    for (int i = 0; i < memo.pdf.n; i++) {
        Note *n = &memo.pdf.v[i];
        out(b, "  note %d at %d,%d color=#%08x text=\"%s\"\n", n->id, n->x, n->y, (unsigned)n->color, n->text);
    }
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
        out_memos(&b);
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
