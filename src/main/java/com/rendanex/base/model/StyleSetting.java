/*
 * Stores which style id applies to a phone number, plus a default row marked by is_all with an
 * empty number. findStyleId reads these rows back, and saveAsDefault and saveOrUpdate each look up
 * a matching row and reuse its id before save() so that the row is updated rather than duplicated.
 * Parcelling carries the id, number, style id and flag, writing 0 for an unsaved id.
 */
package com.rendanex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Column;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;

@AllArgsConstructor
@Builder
@EqualsAndHashCode(callSuper = false)
@Data
public class StyleSetting extends SugarRecord implements Parcelable {
    @SerializedName("number")
    private String number;
    @SerializedName("style_id")
    private long styleId;
    /**
     * The raw where clauses in this class refer to this column by the name is_all.
     */
    @Column(name = "is_all")
    private boolean isAll;

    public StyleSetting() {
    }

    /**
     * The read order must match writeToParcel: id, number, style id, then the flag byte.
     */
    protected StyleSetting(Parcel in) {
        setId(in.readLong());
        number = in.readString();
        styleId = in.readLong();
        isAll = in.readByte() != 0;
    }

    /**
     * A null number asks for the default row; if no is_all row exists it falls through to rows
     * with an empty number. A non-null number never falls back to the default.
     */
    public static long findStyleId(String number) {
        if (number == null) {
            final List<StyleSetting> all = find(StyleSetting.class, "is_all=1");
            if (all != null && !all.isEmpty()) {
                return all.get(0).getStyleId();
            }
        }

        final List<StyleSetting> styleSettings = find(StyleSetting.class, "number=?", number == null ? "" : number);
        // Example: findStyleId("123") with no row for "123" returns 0 even when a default row
        // exists.
        return styleSettings.isEmpty() ? 0 : styleSettings.get(0).getStyleId();
    }

    public void saveAsDefault() {
        // The default row is stored with an empty number and is_all set, and the id of the first
        // existing is_all row is reused so the one default is updated in place.
        number = "";
        isAll = true;

        final List<StyleSetting> existingSettings = find(StyleSetting.class, "is_all=1");
        if (!existingSettings.isEmpty())
            setId(existingSettings.get(0).getId());
        save();
    }

    public void saveOrUpdate() {
        // The match needs both number and style id, so giving a number a different style finds
        // nothing and saves a new row. The style id is passed as its decimal string.
        final List<StyleSetting> existingSettings = find(StyleSetting.class, "number = ? AND style_id = ?", number, String.valueOf(styleId));
        if (existingSettings != null && !existingSettings.isEmpty())
            setId(existingSettings.get(0).getId());
        save();
    }

    public static final Creator<StyleSetting> CREATOR = new Creator<StyleSetting>() {
        @Override
        public StyleSetting createFromParcel(Parcel in) {
            return new StyleSetting(in);
        }

        @Override
        public StyleSetting[] newArray(int size) {
            return new StyleSetting[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An unsaved record has a null id, so 0 is written because writeLong takes a primitive.
        dest.writeLong(getId() == null ? 0 : getId());
        dest.writeString(number);
        dest.writeLong(styleId);
        dest.writeByte((byte) (isAll ? 1 : 0));
    }
}
