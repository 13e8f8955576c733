/*
 * Holds only the Mode enum, the four behaviours a drag selection can follow; the outer class has
 * no members.
 */
package com.auto.wallpaper.live.background.changer.editor.utils.drag;

public class DragSelectionProcessor
{
/**
 * Reordering these constants changes their ordinal() values and the order of values().
 */
public enum Mode
{
    Simple,
    ToggleAndUndo,
    FirstItemDependent,
    FirstItemDependentToggleAndUndo;

    private Mode()
    {
    }
}
}
