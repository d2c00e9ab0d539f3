/*
 * Holds an immutable scale and offset pair that converts point values between a proxy and its
 * serial device in both directions. Going to serial, numeric, enum and boolean values are
 * multiplied by the scale and then reduced by the offset. Coming back, the offset is added and the
 * result is divided by the scale, and in both directions the status is copied unchanged. The pair
 * is stored either as two binary doubles or as "scale;offset" text, and the make factories return
 * the shared DEFAULT whenever the pair is 10 and 0. The Type is resolved once, in the static
 * block, when the class loads.
 */
package com.belvalin.wirelessTstat.point.scale;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.driver.point.BProxyExt;
import javax.baja.status.BStatusBoolean;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BDouble;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BWirelessTstatSerialScale extends BSimple {

    /**
     * With the default, a proxy value of 21.5 is sent as 215, and a serial 215 is read back as
     * 21.5.
     */
    public static final BWirelessTstatSerialScale DEFAULT = new BWirelessTstatSerialScale(10.0, 0.0);

   public static final Type TYPE;

   public static final BWirelessTstatSerialScale make(String s)
   {
      // If there is no semicolon, i is -1 and substring throws, so the catch returns DEFAULT; an
      // unparsable number on either side does the same.
      int i = s.indexOf(';');

      try
      {
         return make(BDouble.decode(s.substring(0,i)), BDouble.decode(s.substring(i+1)));
      }
      catch(Exception e)
      {
         return BWirelessTstatSerialScale.DEFAULT;
      }
   }

   public static final BWirelessTstatSerialScale make(double scale, double offset)
   {
      if (scale == 10.0 && offset == 0.0) return DEFAULT;
      return new BWirelessTstatSerialScale(scale, offset);
   }

   public final double getScale() { return this.scale; }

   public final double getOffset() { return this.offset; }

   private BWirelessTstatSerialScale(double scale, double offset)
   {
      this.scale = scale;
      this.offset = offset;
   }

   public final void convertProxyToSerial(BStatusValue from, BStatusValue to)
      throws Exception
   {
      if(from instanceof BStatusNumeric)
         convert((BStatusNumeric)from, (BStatusNumeric)to, true);
      else
      if(to instanceof BStatusBoolean)
         convert((BStatusBoolean)from, (BStatusBoolean)to, true);
      else
      if(to instanceof BStatusEnum)
         convert((BStatusEnum)from, (BStatusEnum)to, true);
      else
         to.copyFrom(from);
   }

   public final void convertSerialToProxy(BProxyExt proxy, BStatusValue from, BStatusValue to)
      throws Exception
   {
      if(from instanceof BStatusNumeric)
         convert((BStatusNumeric)from, (BStatusNumeric)to, false);
      else
      if(from instanceof BStatusBoolean)
         convert((BStatusBoolean)from, (BStatusBoolean)to, false);
      else
      if(from instanceof BStatusEnum)
         convert((BStatusEnum)from, (BStatusEnum)to, false);
      else
         to.copyFrom(from);
   }

   private final void convert(BStatusNumeric from, BStatusNumeric to, boolean proxyToSerial)
   {
      // Worked example with scale 10 and offset 5: proxy 21.5 becomes 21.5*10-5 = 210 on serial,
      // and serial 210 becomes (210+5)/10 = 21.5 on the proxy.
      double val = from.getValue();
      if(proxyToSerial)
         val = val * scale - offset;
      else
         val = (val + offset) / scale;
      to.setStatus(from.getStatus());
      to.setValue(val);
   }

   private final void convert(BStatusEnum from, BStatusEnum to, boolean proxyToSerial)
   {
      double val = from.getValue().getOrdinal();
      if(proxyToSerial)
         val = val * scale - offset;
      else
         val = (val + offset) / scale;
      to.setStatus(from.getStatus());
      // The cast truncates toward zero, so serial ordinal 25 under scale 10 gives 2.5 and becomes
      // ordinal 2.
      to.setValue(BDynamicEnum.make((int)val));
   }

   private final void convert(BStatusBoolean from, BStatusBoolean to, boolean proxyToSerial)
   {
      double val = (from.getBoolean() ? 1 : 0);
      if(proxyToSerial)
         val = val * scale - offset;
      else
         val = (val + offset) / scale;
      to.setStatus(from.getStatus());
      // Any nonzero result reads as true. With scale 10 and offset 10, true maps to 1*10-10 = 0
      // and is sent as false.
      to.setValue( !(val == 0) );
   }

   public final boolean equals(Object obj)
   {
      if(obj instanceof BWirelessTstatSerialScale)
      {
         BWirelessTstatSerialScale scaleobj = (BWirelessTstatSerialScale)obj;
         return scale == scaleobj.scale && offset == scaleobj.offset;
      } else
      {
         return false;
      }
   }

   public final String toString(Context cx)
   {
      StringBuffer s = new StringBuffer();
      // Otherwise the text is "*" plus the scale, unless the scale is zero, followed by "-" and a
      // positive offset, or "+" and the size of a negative offset.
      if(scale == 1.0 && offset == 0.0)
         return "None";
      if(scale != 0.0)
      {
         s.append("*");
         s.append(BDouble.toString(scale, cx));
      }
      if(offset > 0.0)
      {
         s.append('-');
         s.append(BDouble.toString(offset, cx));
      } else
      if(offset < 0.0)
      {
         s.append("+");
         s.append(BDouble.toString(offset * -1D, cx));
      }
      return s.toString();
   }

   public final void encode(DataOutput out)
      throws IOException
   {
      // Scale is written before offset, and decode reads them back in that same order.
      out.writeDouble(scale);
      out.writeDouble(offset);
   }

   public final BObject decode(DataInput in)
      throws IOException
   {
      // Java evaluates arguments left to right, so the first double read becomes the scale.
      return make(in.readDouble(), in.readDouble());
   }

   public final String encodeToString()
   {
      return BDouble.encode(scale) + ';' + BDouble.encode(offset);
   }

   public final BObject decodeFromString(String in)
      throws IOException
   {
      // Unlike make(String), this does not fall back to DEFAULT: a missing semicolon or a bad
      // number throws out of the call.
      int split = in.indexOf(';');
      return make(BDouble.decode(in.substring(0, split)), BDouble.decode(in.substring(split + 1)));
   }

   public final Type getType()
   {
      return TYPE;
   }

   private final double scale;
   private final double offset;

   static 
   {
      Class c = BWirelessTstatSerialScale.typeClass; 
      // loadClass is given the array class name and, because isArray is false, returns that
      // array's component type, which is this class; the result is cached in typeClass.
      if(c == null)typeClass = c = loadClass("[Lcom.belvalin.wirelessTstat.point.scale.BWirelessTstatSerialScale;", false);
      TYPE = Sys.loadType(c);
   }

   
   /*-  Class.forName wrapper -*/
   
   static Class loadClass(String name, boolean isArray){
     try
     {
       Class c = Class.forName(name);
       if (!isArray) c = c.getComponentType();
       return c;
     } 
     catch (java.lang.ClassNotFoundException e) 
     { 
       // The checked exception is rethrown as an Error, so a failed lookup makes the static
       // initializer fail.
       throw new NoClassDefFoundError(e.getMessage());
     }
   }
   
   
   static Class typeClass;  
  
  
   /*-  End of ClassForName wrapper -*/
  
}
