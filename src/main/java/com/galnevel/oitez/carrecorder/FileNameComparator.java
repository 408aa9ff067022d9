/*
 * Orders file entries by name in descending order: compare swaps the operands, so "b.mp4" sorts
 * before "a.mp4". Case-sensitive String.compareTo is used, so uppercase names sort after lowercase
 * ones here.
 */
package com.galnevel.oitez.carrecorder;

import java.util.Comparator;

import com.galnevel.oitez.media.FileTransfer;

class FileNameComparator implements Comparator
{
    final FileActivity fileActivity;

    FileNameComparator(FileActivity fileactivity)
    {
        super();
        fileActivity = fileactivity;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareByNameDesc((FileTransfer.FileEntry) obj, (FileTransfer.FileEntry) obj1);
    }

    public int compareByNameDesc(FileTransfer.FileEntry fileentry, FileTransfer.FileEntry fileentry1)
    {
        return fileentry1.name.compareTo(fileentry.name);
    }
}
