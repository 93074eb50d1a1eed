/*
 * Runnable that carries a FileSet and a name and, when run, forwards both to
 * SoundManager.onSoundDownloaded. This lets that call be posted as a task and run later.
 */
package com.skt.massivear.fragment.decoration.newdesign.sound;

import com.skt.massivear.api.model.receive.FileSet;

public final class SoundManagerSuccessRunnable implements Runnable {
    public final FileSet fileSet;
    public final String name;

    public SoundManagerSuccessRunnable(FileSet fileSet, String name) {
        this.fileSet = fileSet;
        this.name = name;
    }

    @Override
    public final void run() {
        SoundManager.onSoundDownloaded(this.fileSet, this.name);

    }
}
