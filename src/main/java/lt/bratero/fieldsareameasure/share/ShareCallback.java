/*
 * Declares callbacks that signal a finished export or import.
 */
package lt.bratero.fieldsareameasure.share;

public interface ShareCallback {
    void onExportCompleted();
    void onImportCompleted();
}
