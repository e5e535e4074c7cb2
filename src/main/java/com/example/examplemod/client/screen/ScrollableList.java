/*
 * Tracks a rectangular viewport over a grid of equal-height rows, together with a scroll offset in
 * pixels, and turns that state into row positions, cell indexes and a scrollbar. The owner sets
 * the viewport with setBounds and the grid shape with setContent, draws its own rows at rowY, and
 * calls renderScrollbar. Mouse events are offered to mouseClicked, mouseDragged, mouseReleased and
 * mouseScrolled, which report whether they consumed them. Every change to bounds, content or
 * scroll ends in clampScroll, which keeps the offset between 0 and getMaxScroll. A drag flag, set
 * by a left click on the scrollbar, links the click, drag and release handlers.
 */
package com.example.examplemod.client.screen;

import net.minecraft.client.gui.GuiGraphics;

public final class ScrollableList {

    private static final int SCROLLBAR_WIDTH = 8;
    private static final int SCROLLBAR_MARGIN = 2;
    private static final int MIN_THUMB_HEIGHT = 12;

    private int left;
    private int top;
    private int width;
    private int height;

    private int columns = 2;
    private int rowHeight = 20;
    private int contentRows;

    /**
     * Pixels by which the content is moved up; at 0, row 0 is at the top.
     */
    private int scroll;
    private boolean dragging;

    public void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        clampScroll();
    }

    public void setContent(int contentRows, int columns, int rowHeight) {
        // Negative row counts become 0, and columns and row height are kept at 1 or more, so
        // getColumnWidth and indexAt never divide by zero.
        this.contentRows = Math.max(0, contentRows);
        this.columns = Math.max(1, columns);
        this.rowHeight = Math.max(1, rowHeight);
        clampScroll();
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Removes the scrollbar strip and its margin before splitting the width; 348 pixels with 2
     * columns give (348 - 10) / 2 = 169.
     */
    public int getColumnWidth() {
        return (width - SCROLLBAR_WIDTH - SCROLLBAR_MARGIN) / columns;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    public int getScroll() {
        return scroll;
    }

    public int getContentHeight() {
        return contentRows * rowHeight;
    }

    /**
     * For example, 5 rows of 20 in a 60-pixel view give 100 - 60 = 40; content that fits gives 0,
     * and hasScrollbar is then false.
     */
    public int getMaxScroll() {
        return Math.max(0, getContentHeight() - height);
    }

    public boolean hasScrollbar() {
        return getMaxScroll() > 0;
    }

    public int rowY(int row) {
        return top + row * rowHeight - scroll;
    }

    public boolean isOver(double mouseX, double mouseY) {
        return mouseX >= left && mouseX < left + width
                && mouseY >= top && mouseY < top + height;
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        return hasScrollbar()
                && mouseX >= left + width - SCROLLBAR_WIDTH && mouseX < left + width
                && mouseY >= top && mouseY < top + height;
    }

    public int indexAt(double mouseX, double mouseY) {
        // The scrollbar strip is excluded even when no scrollbar is drawn.
        if (!isOver(mouseX, mouseY) || mouseX >= left + width - SCROLLBAR_WIDTH) {
            return -1;
        }
        int colWidth = getColumnWidth();
        if (colWidth <= 0) {
            return -1;
        }
        int col = (int) ((mouseX - left) / colWidth);
        if (col < 0 || col >= columns) {
            return -1;
        }
        // Adding scroll converts to content coordinates: with scroll 30, a cursor 25 pixels below
        // the top is at content y 55, which is row 2. The result can name a cell past the last
        // item, which ProfessionScreen checks against its resource count.
        int row = (int) ((mouseY - top + scroll) / rowHeight);
        if (row < 0 || row >= contentRows) {
            return -1;
        }
        return row * columns + col;
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
        if (!hasScrollbar() || !isOver(mouseX, mouseY)) {
            return false;
        }
        // A positive delta moves the view up by one row height per unit, so a delta of 1.0 with
        // 20-pixel rows scrolls 20 pixels.
        scroll -= (int) Math.round(delta * rowHeight);
        clampScroll();
        return true;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isOverScrollbar(mouseX, mouseY)) {
            return false;
        }
        dragging = true;
        moveThumbTo(mouseY);
        return true;
    }

    public boolean mouseDragged(double mouseY) {
        if (!dragging) {
            return false;
        }
        moveThumbTo(mouseY);
        return true;
    }

    public boolean mouseReleased() {
        if (dragging) {
            dragging = false;
            return true;
        }
        return false;
    }

    // Maps the mouse position on the track to a scroll offset, centring the thumb on the cursor
    private void moveThumbTo(double mouseY) {
        // track is the distance the thumb can travel; zero or less leaves nothing to move.
        int track = height - thumbHeight();
        if (track <= 0) {
            return;
        }
        // With height 60 and content 100, the thumb is 36 and the track 24; a cursor 30 pixels
        // below the top gives rel 30 - 18 = 12 and scroll 12 * 40 / 24 = 20. Multiplying before
        // dividing keeps integer precision, and results outside the range are clamped.
        int rel = (int) mouseY - top - thumbHeight() / 2;
        scroll = rel * getMaxScroll() / track;
        clampScroll();
    }

    private void clampScroll() {
        scroll = Math.max(0, Math.min(scroll, getMaxScroll()));
    }

    private int thumbHeight() {
        int content = getContentHeight();
        if (content <= 0) {
            return height;
        }
        // The thumb takes the visible share of the track, at least 12 pixels; empty content gives
        // it the full height.
        return Math.max(MIN_THUMB_HEIGHT, height * height / content);
    }

    public void renderScrollbar(GuiGraphics graphics) {
        if (!hasScrollbar()) {
            return;
        }
        int barX = left + width - SCROLLBAR_WIDTH;
        graphics.m_280509_(barX, top, barX + SCROLLBAR_WIDTH, top + height, 0xFF000000);
        graphics.m_280509_(barX + 1, top + 1, barX + SCROLLBAR_WIDTH - 1, top + height - 1, 0xFF8B8B8B);
        int thumbHeight = thumbHeight();
        int track = height - thumbHeight;
        // Inverts moveThumbTo's mapping, so scroll 20 in that example puts the thumb at top + 24 *
        // 20 / 40 = top + 12, centred on the same cursor; getMaxScroll is above zero here because
        // of the early return.
        int thumbY = track <= 0 ? top : top + track * scroll / getMaxScroll();
        graphics.m_280509_(barX + 1, thumbY + 1, barX + SCROLLBAR_WIDTH - 1, thumbY + thumbHeight - 1,
                0xFFE0E0E0);
    }
}
