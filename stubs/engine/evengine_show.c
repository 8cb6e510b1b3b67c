/*
 * A stand-in for the native document engine (libevengine): the slide show and the marked
 * rectangles, beside evengine.c (whose record it reads through evengine.h). It renders nothing.
 *
 * Slide show: the slides are the opened document's; a presentation (.pptx, a zip) has one part
 * ppt/slides/slideN.xml per slide, named in the zip's central directory, and any other document
 * shows as one slide. The engine draws the show into the GL surface in step with it: each frame
 * drawn in sync (ISetPPTSlideGLSync(true)) shows the next slide, the first one starting the show
 * at slide 1, and the frame after the last slide ends it (IIsSlideShow turns false).
 * ISlideShowContinue closes the show. Opening another document leaves the show behind.
 *
 * Marks: what the touches since the document opened marked (touches drawn with a pen are ink, not
 * marks): the last drag, from its down to the last touch after it. A text mark covers the text
 * lines between the two points, one rectangle per line: 12-point lines (dpi / 6 pixels high)
 * across the screen's width, the first from the start point, the last up to the end point; a tap
 * marks no text. A cell mark covers the cells between them, one rectangle per cell row by row, on
 * a sheet's default grid of 64x20-pixel cells; a tap marks its cell. Each answer fills at most as
 * many rectangles (left, top, right, bottom) as the caller's count of shorts holds.
 * EngineRecord.show() returns the show and the last marks answered as text.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "evengine.h"

#define JNIFN(name) Java_com_privenex_office_evengine_EvNative_##name
#define CELL_W 64
#define CELL_H 20
#define MAX_MARKS 300

static struct {
    int document;                 /* ev_opened() when the show started */
    int running, ended, slide, slides, frames, closed;
} show;

static struct {
    const char *kind;
    int count;
    short rects[MAX_MARKS * 4];
} marks;

/* ---------------------------------------------------------------- the slide show */

static int count_slides(const char *path)
{
    FILE *f = fopen(path, "rb");
    if (!f) return 1;
    fseek(f, 0, SEEK_END);
    long len = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *b = len > 0 ? malloc(len) : NULL;
    if (!b || fread(b, 1, len, f) != (size_t)len) len = 0;
    fclose(f);
    int slides = 0;
    /* central directory entries: "PK\1\2", the name's length at 28, the name at 46 */
    for (long i = 0; i + 46 <= len; i++) {
        if (memcmp(b + i, "PK\1\2", 4)) continue;
        int n = b[i + 28] | b[i + 29] << 8;
        const char *name = (const char *)b + i + 46;
        if (i + 46 + n <= len && n > 20 && !memcmp(name, "ppt/slides/slide", 16) && !memcmp(name + n - 4, ".xml", 4))
            slides++;
    }
    free(b);
    return slides ? slides : 1;
}

static int show_runs(void)
{
    return show.running && show.document == ev_opened();
}

JNIEXPORT void JNICALL JNIFN(ISetPPTSlideGLSync)(JNIEnv *env, jobject self, jboolean sync)
{
    if (!sync || !ev_opened()) return;
    if (!show_runs()) {
        show.document = ev_opened();
        show.slides = count_slides(ev_path());
        show.slide = show.frames = show.ended = 0;
        show.running = 1;
    }
    show.frames++;
    if (++show.slide > show.slides) {
        show.running = 0;
        show.ended = 1;
    }
}

JNIEXPORT jboolean JNICALL JNIFN(IIsSlideShow)(JNIEnv *env, jobject self)
{
    return show_runs();
}

JNIEXPORT void JNICALL JNIFN(ISlideShowContinue)(JNIEnv *env, jobject self)
{
    show.running = show.ended = 0;
    show.closed++;
}

/* ---------------------------------------------------------------- marks */

/* The last drag's start and end: 0 when nothing (no touch off the pen) was marked. */
static int drag(int *x1, int *y1, int *x2, int *y2)
{
    int found = 0, type, x, y, pen;
    for (int i = 0; i < ev_touch_count(); i++) {
        ev_touch(i, &type, &x, &y, &pen);
        if (pen) continue;
        if (type == 0) {
            *x1 = *x2 = x;
            *y1 = *y2 = y;
            found = 1;
        } else if (found) {
            *x2 = x;
            *y2 = y;
        }
    }
    return found;
}

static int add(short *out, int n, int max, int l, int t, int r, int b)
{
    if (n >= max) return n;
    short rect[4] = {l, t, r, b};
    memcpy(out + 4 * n, rect, sizeof rect);
    return n + 1;
}

static int text_marks(short *out, int max)
{
    int x1, y1, x2, y2, width, height, dpi, n = 0;
    if (!drag(&x1, &y1, &x2, &y2)) return 0;
    ev_screen(&width, &height, &dpi);
    int line = dpi / 6 > 0 ? dpi / 6 : 1;
    int l1 = y1 / line, l2 = y2 / line;
    if (l2 < l1 || (l1 == l2 && x2 < x1)) {        /* dragged backwards: mark in reading order */
        int t = x1; x1 = x2; x2 = t;
        t = l1; l1 = l2; l2 = t;
    }
    if (l1 == l2)
        return x1 == x2 ? 0 : add(out, 0, max, x1, l1 * line, x2, (l1 + 1) * line);
    for (int l = l1; l <= l2; l++)
        n = add(out, n, max, l == l1 ? x1 : 0, l * line, l == l2 ? x2 : width, (l + 1) * line);
    return n;
}

static int cell_marks(short *out, int max)
{
    int x1, y1, x2, y2, n = 0;
    if (!drag(&x1, &y1, &x2, &y2)) return 0;
    int c1 = x1 / CELL_W, r1 = y1 / CELL_H, c2 = x2 / CELL_W, r2 = y2 / CELL_H;
    if (c2 < c1) { int t = c1; c1 = c2; c2 = t; }
    if (r2 < r1) { int t = r1; r1 = r2; r2 = t; }
    for (int r = r1; r <= r2; r++)
        for (int c = c1; c <= c2; c++)
            n = add(out, n, max, c * CELL_W, r * CELL_H, (c + 1) * CELL_W, (r + 1) * CELL_H);
    return n;
}

static jint answer(JNIEnv *env, jshortArray rects, jint shorts, const char *kind, int (*mark)(short *, int))
{
    int max = shorts / 4, held = rects ? (*env)->GetArrayLength(env, rects) / 4 : 0;
    if (max > held) max = held;
    if (max > MAX_MARKS) max = MAX_MARKS;
    marks.kind = kind;
    marks.count = mark(marks.rects, max);
    if (marks.count)
        (*env)->SetShortArrayRegion(env, rects, 0, marks.count * 4, marks.rects);
    return marks.count;
}

JNIEXPORT jint JNICALL JNIFN(IGetTextMarkRectInfo)(JNIEnv *env, jobject self, jshortArray rects, jint shorts)
{
    return answer(env, rects, shorts, "text", text_marks);
}

JNIEXPORT jint JNICALL JNIFN(IGetCellMarkRectInfo)(JNIEnv *env, jobject self, jshortArray rects, jint shorts)
{
    return answer(env, rects, shorts, "cells", cell_marks);
}

/* ---------------------------------------------------------------- the record */

/* EngineRecord.show(): the slide show and the last marks answered, as text */
JNIEXPORT jstring JNICALL Java_com_privenex_office_evengine_EngineRecord_show(JNIEnv *env, jclass cls)
{
    char s[8192];
    int n;
    if (show_runs())
        n = snprintf(s, sizeof s, "slide show: slide %d of %d (%d frames drawn)", show.slide, show.slides, show.frames);
    else if (show.ended && show.document == ev_opened())
        n = snprintf(s, sizeof s, "slide show: ended after %d slides, not closed", show.slides);
    else
        n = snprintf(s, sizeof s, "slide show: none");
    n += snprintf(s + n, sizeof s - n, " (closed %d times)\nmarks: ", show.closed);
    if (!marks.kind)
        n += snprintf(s + n, sizeof s - n, "none asked");
    else
        n += snprintf(s + n, sizeof s - n, "%s, %d rectangles", marks.kind, marks.count);
    for (int i = 0; i < marks.count && n < (int)sizeof s - 40; i++)
        n += snprintf(s + n, sizeof s - n, "%s%d,%d-%d,%d", i ? " " : ": ", marks.rects[4 * i],
            marks.rects[4 * i + 1], marks.rects[4 * i + 2], marks.rects[4 * i + 3]);
    snprintf(s + n, sizeof s - n, "\n");
    return (*env)->NewStringUTF(env, s);
}
