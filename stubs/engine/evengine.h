/*
 * Part of the stand-in for the native document engine (see evengine.c): what evengine.c shares of
 * its record with evengine_show.c.
 */
#ifndef EVENGINE_H
#define EVENGINE_H

/* How many documents were opened so far (0: none yet), and the path of the last one. */
int ev_opened(void);
const char *ev_path(void);

/* The screen: IInitialize, then IChangeScreen. */
void ev_screen(int *width, int *height, int *dpi);

/* The touches since the document opened (IHIDAction): how many, and the i-th one's type
 * (0 down, 1 move, 2 up, ...), place and the pen shown with it (its kind, 0 without one). */
int ev_touch_count(void);
void ev_touch(int i, int *type, int *x, int *y, int *pen);

#endif
