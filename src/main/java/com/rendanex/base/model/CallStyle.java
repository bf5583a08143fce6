/*
 * Call style record that Gson fills from JSON, Sugar ORM stores and a Parcel carries between
 * components. The type field picks the behaviour: video styles save by their own row id and use
 * code or thumb as the thumbnail, while other styles save over the stored row with the same exId
 * and build their code and thumbnail paths from path and exId.
 */
package com.rendanex.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@Builder
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
public class CallStyle extends SugarRecord implements Parcelable {

  public static final Creator<CallStyle> CREATOR = new Creator<CallStyle>() {
    @Override
    public CallStyle createFromParcel(Parcel in) {
      return new CallStyle(in);
    }

    @Override
    public CallStyle[] newArray(int size) {
      return new CallStyle[size];
    }
  };
  /**
   * The type constants are compared with the type field, and the status constants are the values
   * meant for the status field.
   */
  public static int TYPE_VIDEO = 1;
  public static int TYPE_SHADER = 0;
  public static int STATUS_NEW = 1;
  public static int STATUS_OWNER = 2;
  @SerializedName("ex_id")
  private int exId;
  @SerializedName("title")
  private String title;
  @SerializedName("url")
  private String url;
  private String path;
  private String code;
  private int status;
  @SerializedName("shader_file_name")
  private String shaderFileName;
  @SerializedName("type")
  private int type;
  @SerializedName("thumb")
  private String thumb;
  private int isOwner;

  protected CallStyle(Parcel in) {
    // The id comes first, as writeToParcel writes it; an unsaved style was written as 0, so it
    // comes back with id 0, not null.
    super.setId(in.readLong());
    exId = in.readInt();
    title = in.readString();
    path = in.readString();
    code = in.readString();
    url = in.readString();
    status = in.readInt();
    shaderFileName = in.readString();
    type = in.readInt();
    thumb = in.readString();
    isOwner = in.readInt();
  }

  public static CallStyle getStyle(long id) {
    return findById(CallStyle.class, id);
  }

  // Video styles are listed newest first; other styles also match a missing or empty type.
  public static List<CallStyle> loadStyle(int type) {
    if (type == TYPE_VIDEO) {
      return Select.from(CallStyle.class)
          .where(Condition.prop("type").eq(type))
          .orderBy("id desc")
          .list();
    } else {
      return Select.from(CallStyle.class)
          .whereOr(Condition.prop("type").eq(type),
              Condition.prop("type").isNull(),
              Condition.prop("type").eq(""))
          .list();
    }
  }

  // Non-video styles reuse the stored row with the same external id.
  @Override
  public long save() {
    if (type == TYPE_VIDEO) {
      return super.save();
    }
    // Example: if exId 7 is stored as row 3, a new object with exId 7 takes id 3 and super.save()
    // writes over row 3 instead of adding a row.
    List<CallStyle> styles = find(CallStyle.class, "ex_id =?", String.valueOf(exId));
    if (styles != null && !styles.isEmpty()) {
      setId(styles.get(0).getId());
    }
    return super.save();
  }

  public boolean isExistVideoStyle() {
    // Matches any stored video style with the same code, whatever its id or exId.
    List<CallStyle> styles = find(CallStyle.class, "type=? AND code=?", String.valueOf(TYPE_VIDEO), code);
    return styles != null && !styles.isEmpty();
  }

  public String getCodePath() {
    // Example: path "/styles" and exId 5 give "/styles/5/code.glsl".
    return path + "/" + exId + "/code.glsl";
  }

  public String getThumb() {
    if (type == TYPE_VIDEO) {
      // For video styles a non-empty code is returned as the thumbnail, otherwise the thumb field;
      // other types build "/styles/thumb/5.png" from path "/styles" and exId 5.
      return TextUtils.isEmpty(code) ? thumb : code;
    }
    return path + "/thumb/" + exId + ".png";
  }

  public boolean isOwner() {
    return isOwner == 1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A null id is written as 0 so the Parcel constructor always has a long to read first.
    dest.writeLong(getId() == null ? 0L : getId());
    dest.writeInt(exId);
    dest.writeString(title);
    dest.writeString(path);
    dest.writeString(code);
    dest.writeString(url);
    dest.writeInt(status);
    dest.writeString(shaderFileName);
    dest.writeInt(type);
    dest.writeString(thumb);
    dest.writeInt(isOwner);
  }
}
