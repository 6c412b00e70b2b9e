/*
 * Model of one patch entry parsed from JSON and exposed through getters only. The array overload
 * maps each element through the object overload and keeps their order.
 */
package com.melsalia.hostlib.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PatchEntity
{
  private String fileName;
  private String url;
  private String md5;
  private int type;
  private int patchVersion;
  private String size;

  public static PatchEntity json2Entity(JSONObject object)
  {
    PatchEntity entity = new PatchEntity();
    // The JSON key here is lower-case filename. optString gives an empty string and optInt gives 0
    // when a key is absent, so missing fields never throw.
    entity.fileName = object.optString("filename");
    entity.url = object.optString("url");
    entity.md5 = object.optString("md5");
    entity.type = object.optInt("type");
    entity.patchVersion = object.optInt("patchVersion");
    entity.size = object.optString("size");
    return entity;
  }

  public static List json2Entity(JSONArray array)
  {
    // This is a raw list, so callers must cast each element to PatchEntity.
    ArrayList list = new ArrayList();
    for (int i = 0; i < array.length(); i++) {
      list.add(json2Entity(array.optJSONObject(i)));
    }
    return list;
  }

  public String getFileName() {
    return this.fileName;
  }

  public String getUrl() {
    return this.url;
  }

  public String getMd5() {
    return this.md5;
  }

  public int getType() {
    return this.type;
  }

  public int getPatchVersion() {
    return this.patchVersion;
  }

  public String getSize() {
    return this.size;
  }

  @Override
  public String toString()
  {
    // size is printed with an M suffix; the suffix exists only in this text.
    return "fileName:" + this.fileName + "\t url:" + this.url + "\t md5:" + this.md5 + "\t type:" + this.type + "\t patchVersion:" + this.patchVersion + "\t size:" + this.size + "M";
  }
}
