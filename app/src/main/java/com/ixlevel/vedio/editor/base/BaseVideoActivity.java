package com.ixlevel.vedio.editor.base;

import com.ixlevel.vedio.editor.activity.BaseFunActivity;

/**
 * Video tool screens whose saving runs in two steps: onProcessComplete() when the edit is done,
 * then proceedSaving(), which starts the processing.
 */
public abstract class BaseVideoActivity extends BaseFunActivity {

    protected abstract void startProcessing();

    /** Hook: the edit is done; subclasses go on to proceedSaving() when ready. */
    protected void onProcessComplete() {
    }

    protected void proceedSaving() {
        startProcessing();
    }

    @Override
    protected void processVideo() {
        proceedSaving();
    }
}
