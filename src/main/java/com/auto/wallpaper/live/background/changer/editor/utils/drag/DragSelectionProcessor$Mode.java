package com.auto.wallpaper.live.background.changer.editor.utils.drag;

/**
 * Reordering these constants changes their ordinal() values and the order of values().
 */
public enum DragSelectionProcessor$Mode
{
    Simple,
    ToggleAndUndo,
    FirstItemDependent,
    FirstItemDependentToggleAndUndo;

    private DragSelectionProcessor$Mode()
    {
    }
}
