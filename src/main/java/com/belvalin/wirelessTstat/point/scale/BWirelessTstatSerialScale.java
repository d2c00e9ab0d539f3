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

    public static final BWirelessTstatSerialScale DEFAULT = new BWirelessTstatSerialScale(10.0, 0.0);

   public static final Type TYPE;

   public static final BWirelessTstatSerialScale make(String s)
   {
      // With no ';', indexOf gives -1 and substring throws, so the catch returns DEFAULT. A
      // non-numeric part also falls back to DEFAULT.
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
      // The default pair always returns the shared DEFAULT instance.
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

   public final void convertProxyToSerial(BStatusValue out, BStatusValue in)
      throws Exception
   {
      if(out instanceof BStatusNumeric)
         convert((BStatusNumeric)out, (BStatusNumeric)in, true);
      else
      if(in instanceof BStatusBoolean)
         convert((BStatusBoolean)out, (BStatusBoolean)in, true);
      else
      if(in instanceof BStatusEnum)
         convert((BStatusEnum)out, (BStatusEnum)in, true);
      else
         in.copyFrom(out);
   }

   public final void convertSerialToProxy(BProxyExt proxy, BStatusValue out, BStatusValue in)
      throws Exception
   {
      if(out instanceof BStatusNumeric)
         convert((BStatusNumeric)out, (BStatusNumeric)in, false);
      else
      if(out instanceof BStatusBoolean)
         convert((BStatusBoolean)out, (BStatusBoolean)in, false);
      else
      if(out instanceof BStatusEnum)
         convert((BStatusEnum)out, (BStatusEnum)in, false);
      else
         in.copyFrom(out);
   }

   private final void convert(BStatusNumeric out, BStatusNumeric in, boolean outToIn)
   {
      double val = out.getValue();
      // Proxy-to-serial multiplies then subtracts, and serial-to-proxy undoes it. With scale 10
      // and offset 2, 21.5 goes out as 213, and 213 comes back as 21.5.
      if(outToIn)
         val = val * scale - offset;
      else
         val = (val + offset) / scale;
      in.setStatus(out.getStatus());
      in.setValue(val);
   }

   private final void convert(BStatusEnum out, BStatusEnum in, boolean outToIn)
   {
      // The scaled ordinal is cast to int, which truncates toward zero. With scale 10, serial
      // ordinal 25 becomes 2.5 and then proxy ordinal 2.
      double val = out.getValue().getOrdinal();
      if(outToIn)
         val = val * scale - offset;
      else
         val = (val + offset) / scale;
      in.setStatus(out.getStatus());
      in.setValue(BDynamicEnum.make((int)val));
   }

   private final void convert(BStatusBoolean out, BStatusBoolean in, boolean outToIn)
   {
      double val = (out.getBoolean() ? 1 : 0);
      if(outToIn)
         val = val * scale - offset;
      else
         val = (val + offset) / scale;
      in.setStatus(out.getStatus());
      // Any nonzero scaled result reads as true. With the default 10/0, true maps to 10 and back
      // to true.
      in.setValue( !(val == 0) );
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
      if(scale == 1.0 && offset == 0.0)
         return "None";
      if(scale != 0.0)
      {
         s.append("*");
         s.append(BDouble.toString(scale, cx));
      }
      // A positive offset is shown with '-' because it is subtracted on the way to serial.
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
      // Scale is written before offset, and decode reads them back in the same order.
      out.writeDouble(scale);
      out.writeDouble(offset);
   }

   public final BObject decode(DataInput in)
      throws IOException
   {
      return make(in.readDouble(), in.readDouble());
   }

   public final String encodeToString()
   {
      return BDouble.encode(scale) + ';' + BDouble.encode(offset);
   }

   public final BObject decodeFromString(String in)
      throws IOException
   {
      // Unlike make(String), a missing ';' or a bad number throws here instead of falling back to
      // DEFAULT.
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
      // This loads the array class by name, and loadClass with false returns its component type,
      // which is this class.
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
       throw new NoClassDefFoundError(e.getMessage());
     }
   }
   
   
   static Class typeClass;  
  
  
   /*-  End of ClassForName wrapper -*/
  
}
