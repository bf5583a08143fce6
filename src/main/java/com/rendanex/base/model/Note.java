/*
 * A note stored through Sugar ORM, keyed by a number string and holding content text, that can
 * also be passed between Android components in a Parcel. Saving first looks for a stored note with
 * the same number through getNote and takes its id, so saving again updates that row instead of
 * adding another.
 */
package com.rendanex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@Builder
@Data
@EqualsAndHashCode(callSuper = false)
public class Note extends SugarRecord implements Parcelable {
    @Column(name = "number")
    private String number;
    @Column(name = "content")
    private String content;

    public Note() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; the database id is not carried
     * across the parcel.
     */
    protected Note(Parcel in) {
        number = in.readString();
        content = in.readString();
    }

    @Override
    public long save() {
        // Reusing the matching row's id makes super.save() update it, so repeated saves with one
        // number keep changing a single row.
        Note existingNote = getNote(number);
        if (existingNote != null) {
            setId(existingNote.getId());
        }
        return super.save();
    }

    public static Note getNote(String number) {
        // A null number is searched as the empty string, so it finds a note saved with an empty
        // number.
        if (number == null) number = "";
        List<Note> notes = SugarRecord.find(Note.class, "number = ?", number);
        if (notes == null || notes.isEmpty())
            return null;
        // When several rows share the number, the first row returned is used.
        return notes.get(0);
    }

    public static final Creator<Note> CREATOR = new Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel in) {
            return new Note(in);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(content);
    }
}
