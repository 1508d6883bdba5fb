/*
 * Holds a byte code plus a map of named values of a few types, and carries them across processes
 * as a Parcelable or through Java serialization. Typed put methods box values into the map. Typed
 * get methods unbox them and fall back to a default, logging a warning through typeWarning, when
 * the key is missing or holds another type. writeToParcel writes the code and then the map, and
 * the private Parcel constructor reads them back in that same order; CREATOR uses it when a binder
 * call unmarshals a SyncData.
 */
package geak.sync;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class SyncData
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<SyncData> CREATOR = new Parcelable.Creator()
  {
    public SyncData createFromParcel(Parcel paramAnonymousParcel)
    {
      return new SyncData(paramAnonymousParcel);
    }
    
    public SyncData[] newArray(int paramAnonymousInt)
    {
      return new SyncData[paramAnonymousInt];
    }
  };
  private static final long serialVersionUID = 2005294957225031682L;
  /**
   * Keys map to boxed primitives, Strings or String arrays as stored by the put methods; each key
   * holds one value, so a later put of any type replaces the earlier one.
   */
  private HashMap<String, Object> mMap;
  /**
   * Fixed at construction and written first into the parcel; nothing in this class interprets it.
   */
  private final byte mCode;
  
  public SyncData(byte paramByte)
  {
    this.mMap = new HashMap();
    this.mCode = paramByte;
  }
  
  /**
   * Must read fields in the order writeToParcel wrote them: the code byte first, then the map.
   */
  private SyncData(Parcel paramParcel)
  {
    this.mMap = new HashMap();
    this.mCode = paramParcel.readByte();
    paramParcel.readMap(this.mMap, HashMap.class.getClassLoader());
  }
  
  /**
   * Variant for getters that take no default argument; the log shows <null> as the returned
   * default.
   */
  private void typeWarning(String paramString1, Object paramObject, String paramString2, ClassCastException paramClassCastException)
  {
    typeWarning(paramString1, paramObject, paramString2, "<null>", paramClassCastException);
  }
  
  private void typeWarning(String paramString1, Object paramObject1, String paramString2, Object paramObject2, ClassCastException paramClassCastException)
  {
    // Only reached from a failed cast, and casting null never fails, so paramObject1 is the
    // non-null stored value.
    Log.w("KIT", "Key " + paramString1 + " expected " + paramString2 + " but value was a " + paramObject1.getClass().getName() + ".  The default value " + paramObject2 + " was returned.");
    Log.w("KIT", "Attempt to cast generated internal exception:", paramClassCastException);
  }
  
  public void clear()
  {
    this.mMap.clear();
  }
  
  public boolean containsKey(String paramString)
  {
    return this.mMap.containsKey(paramString);
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public Object get(String paramString)
  {
    return this.mMap.get(paramString);
  }
  
  public boolean getBoolean(String paramString)
  {
    return getBoolean(paramString, false);
  }
  
  /**
   * Returns the default for a missing key or a stored null. For a value of another type, the cast
   * fails, a warning is logged and the default is still returned; for example, after putInt("a",
   * 1), getBoolean("a", true) returns true.
   */
  public boolean getBoolean(String paramString, boolean paramBoolean)
  {
    Object localObject = this.mMap.get(paramString);
    if (localObject != null)
    {
      try
      {
        paramBoolean = ((Boolean)localObject).booleanValue();
      }
      catch (ClassCastException localClassCastException)
      {
        typeWarning(paramString, localObject, "Boolean", Boolean.valueOf(paramBoolean), localClassCastException);
      }
    }
    return paramBoolean;
  }
  
  public byte getByte(String paramString)
  {
    return getByte(paramString, (byte)0);
  }
  
  public byte getByte(String paramString, byte paramByte)
  {
    Object localObject = this.mMap.get(paramString);
    if (localObject != null)
    {
      try
      {
        paramByte = ((Byte)localObject).byteValue();
      }
      catch (ClassCastException localClassCastException)
      {
        typeWarning(paramString, localObject, "Byte", Byte.valueOf(paramByte), localClassCastException);
      }
    }
    return paramByte;
  }
  
  public byte getCode()
  {
    return this.mCode;
  }
  
  public double getDouble(String paramString)
  {
    return getDouble(paramString, 0.0D);
  }
  
  public double getDouble(String paramString, double paramDouble)
  {
    Object localObject = this.mMap.get(paramString);
    if (localObject != null)
    {
      try
      {
        paramDouble = ((Double)localObject).doubleValue();
      }
      catch (ClassCastException localClassCastException)
      {
        typeWarning(paramString, localObject, "Double", Double.valueOf(paramDouble), localClassCastException);
      }
    }
    return paramDouble;
  }
  
  public float getFloat(String paramString)
  {
    return getFloat(paramString, 0.0F);
  }
  
  public float getFloat(String paramString, float paramFloat)
  {
    Object localObject = this.mMap.get(paramString);
    if (localObject != null)
    {
      try
      {
        paramFloat = ((Float)localObject).floatValue();
      }
      catch (ClassCastException localClassCastException)
      {
        typeWarning(paramString, localObject, "Float", Float.valueOf(paramFloat), localClassCastException);
      }
    }
    return paramFloat;
  }
  
  /**
   * Same as getInt(key, 0), so a missing key and a stored 0 give the same result.
   */
  public int getInt(String paramString)
  {
    return getInt(paramString, 0);
  }
  
  public int getInt(String paramString, int paramInt)
  {
    Object localObject = this.mMap.get(paramString);
    if (localObject != null)
    {
      try
      {
        paramInt = ((Integer)localObject).intValue();
      }
      catch (ClassCastException localClassCastException)
      {
        typeWarning(paramString, localObject, "Integer", Integer.valueOf(paramInt), localClassCastException);
      }
    }
    return paramInt;
  }
  
  public long getLong(String paramString)
  {
    return getLong(paramString, 0L);
  }
  
  /**
   * No numeric widening is done: after putInt("n", 5), getLong("n", 7L) fails the cast to Long and
   * returns 7, not 5. Each numeric getter accepts only its own boxed type.
   */
  public long getLong(String paramString, long paramLong)
  {
    Object localObject = this.mMap.get(paramString);
    if (localObject != null)
    {
      try
      {
        paramLong = ((Long)localObject).longValue();
      }
      catch (ClassCastException localClassCastException)
      {
        typeWarning(paramString, localObject, "Long", Long.valueOf(paramLong), localClassCastException);
      }
    }
    return paramLong;
  }
  
  /**
   * Returns the internal map itself, so changes made through it alter this object.
   */
  HashMap<String, Object> getMap()
  {
    return this.mMap;
  }
  
  /**
   * A null or missing value casts to null without error; a stored value of another type is logged
   * and null is returned.
   */
  public String getString(String paramString)
  {
    Object localObject = this.mMap.get(paramString);
    try
    {
      return (String)localObject;
    }
    catch (ClassCastException localClassCastException)
    {
      typeWarning(paramString, localObject, "String", localClassCastException);
      return null;
    }
  }
  
  /**
   * Falls back to paramString2 when the key is missing, holds null or holds a non-String.
   */
  public String getString(String paramString1, String paramString2)
  {
    paramString1 = getString(paramString1);
    if (paramString1 != null) {
      paramString2 = paramString1;
    }
    return paramString2;
  }
  
  /**
   * Returns null both for a missing key and for a value that is not a String[]; otherwise it
   * returns the stored array itself, so edits to it change this object.
   */
  public String[] getStringArray(String paramString)
  {
    Object localObject = this.mMap.get(paramString);
    if (localObject == null) {
      return null;
    }
    try
    {
      return (String[])localObject;
    }
    catch (ClassCastException localClassCastException)
    {
      typeWarning(paramString, localObject, "String[]", localClassCastException);
      return null;
    }
  }
  
  /**
   * The set is a view of the map, so removing keys from it removes entries.
   */
  public Set<String> keySet()
  {
    return this.mMap.keySet();
  }
  
  public void putBoolean(String paramString, boolean paramBoolean)
  {
    this.mMap.put(paramString, Boolean.valueOf(paramBoolean));
  }
  
  public void putByte(String paramString, byte paramByte)
  {
    this.mMap.put(paramString, Byte.valueOf(paramByte));
  }
  
  public void putDouble(String paramString, double paramDouble)
  {
    this.mMap.put(paramString, Double.valueOf(paramDouble));
  }
  
  public void putFloat(String paramString, float paramFloat)
  {
    this.mMap.put(paramString, Float.valueOf(paramFloat));
  }
  
  public void putInt(String paramString, int paramInt)
  {
    this.mMap.put(paramString, Integer.valueOf(paramInt));
  }
  
  public void putLong(String paramString, long paramLong)
  {
    this.mMap.put(paramString, Long.valueOf(paramLong));
  }
  
  public void putString(String paramString1, String paramString2)
  {
    // Storing null keeps the key present: containsKey then returns true while getString returns
    // null.
    this.mMap.put(paramString1, paramString2);
  }
  
  public void putStringArray(String paramString, String[] paramArrayOfString)
  {
    this.mMap.put(paramString, paramArrayOfString);
  }
  
  public void remove(String paramString)
  {
    this.mMap.remove(paramString);
  }
  
  public String toString()
  {
    // The code and the map's text are joined with no separator; for example, code 3 with one entry
    // a=5 gives SyncData[code:3{a=5}].
    return "SyncData[code:" + this.mCode + this.mMap.toString() + "]";
  }
  
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeByte(this.mCode);
    // writeMap handles the boxed types and String arrays that the put methods store.
    paramParcel.writeMap(this.mMap);
  }
}
