package javax.baja.sys;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.baja.util.Lexicon;

/**
 * Stand-in for the host framework's bit string: a set of flags, each an ordinal with a tag.
 */
public abstract class BBitString
  extends BSimple
{
  public abstract boolean getBit(int ordinal);
  public abstract int[] getOrdinals();
  public abstract String getTag(int ordinal);
  public abstract BBitString getInstance(int[] ordinals);

  /**
   * Holds the ordinals and tags of one bit string type; display tags come from the lexicon of the
   * type's module, under "&lt;TypeName&gt;.&lt;tag&gt;".
   */
  public static class Support
  {
    private final BBitString instance;
    private final Map<Integer, String> tags = new LinkedHashMap<Integer, String>();

    public Support(BBitString instance) { this.instance = instance; }

    public void add(int ordinal, String tag) { tags.put(ordinal, tag); }

    public int[] getOrdinals()
    {
      int[] r = new int[tags.size()];
      int i = 0;
      for (Integer o : tags.keySet()) r[i++] = o;
      return r;
    }

    public boolean isOrdinal(int ordinal) { return tags.containsKey(ordinal); }

    public String getTag(int ordinal) { return tags.get(ordinal); }

    public String getDisplayTag(int ordinal, Context cx)
    {
      String tag = getTag(ordinal);
      Type t = instance == null ? null : instance.getType();
      if (tag == null || t == null) return tag;
      String text = Lexicon.make(t.getTypeClass()).getText(t.getTypeName() + "." + tag);
      return text.startsWith(t.getTypeName() + ".") ? tag : text;
    }

    public boolean isTag(String tag) { return tags.containsValue(tag); }

    public int tagToOrdinal(String tag)
    {
      for (Map.Entry<Integer, String> e : tags.entrySet()) if (e.getValue().equals(tag)) return e.getKey();
      throw new IllegalArgumentException(tag);
    }
  }
}
