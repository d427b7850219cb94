/*
 * Lets callers reach static Java members by class and member name, given as strings, and reports
 * each outcome as JSON text with "isSuccess" and "res" keys. Execute finds a public method by
 * name, turns a delimited argument string into typed values through Convert, and invokes the
 * method statically. ReadStaticField reads a declared static field the same way. Execute2 skips
 * reflection and routes a fixed set of names straight to ToolActivity, and G lists a class's
 * public method names. Errors in Execute and ReadStaticField are caught and returned as isSuccess
 * false with the exception text.
 */
package com.pridevio.game;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ReflectionHelper
{
    /**
     * Turns one text argument into the value a parameter of type pClass needs. int, long, float
     * and double, primitive or boxed, are parsed; any other type gets the string itself, so a
     * String parameter receives the text unchanged. Unparseable text such as "abc" for an int
     * throws NumberFormatException.
     */
    static Object Convert(Class<?> pClass, String value)
    {
        Object resultObj = value;
        String classTypeName = pClass.getName();
        if (classTypeName == int.class.getName() || classTypeName == Integer.class.getName())
        {
            resultObj = Integer.parseInt(value);
        }
        else if (classTypeName == long.class.getName() || classTypeName == Long.class.getName())
        {
            resultObj = Long.parseLong(value);
        }
        else if (classTypeName == float.class.getName() || classTypeName == Float.class.getName())
        {
            resultObj = Float.parseFloat(value);
        }
        else if (classTypeName == double.class.getName() || classTypeName == Double.class.getName())
        {
            resultObj = Double.parseDouble(value);
        }
        return resultObj;
    }
    /**
     * 主动调用别的java类的静态方法
     */
    public static String Execute(String pPackageName,String pMethodName,String pParameters) throws JSONException{
        JSONObject jsonObject = new JSONObject();
        Class<?> classtype;
        StringBuilder sb = new StringBuilder();
        try{
            classtype = Class.forName(pPackageName);
            Method[] methods = classtype.getMethods();
            // Only the first public method in getMethods order whose name equals pMethodName is
            // used, and inherited methods count. Overloads are not told apart by parameter count
            // or type.
            for (Method method : methods)
            {
                sb.append(method.getName());
                if (method.getName().equals(pMethodName))
                {
                	Object result = null;
                    // An empty pParameters leaves objpmts null, and invoke accepts that as "no
                    // arguments" for a method that takes none.
                    boolean isNeedSolvePara = pParameters.length()>0;
                    Object[] objpmts = null;
                    if(isNeedSolvePara)
                    {
                    	// Arguments are separated by the literal text *#7370#, quoted so it is not
                    	// read as a regex. For parameters (int, String), "5*#7370#abc" becomes 5
                    	// and "abc". Fewer pieces than parameters throws
                    	// ArrayIndexOutOfBoundsException, which the catch below turns into a
                    	// failure result; extra pieces are ignored.
                    	String[] pmtstr = pParameters.split(Pattern.quote("*#7370#"));
                        Class<?>[] pmtcls = method.getParameterTypes();
                        objpmts = new Object[pmtcls.length];
                        for (int i = 0; i < pmtcls.length; i++)
                        {
                            objpmts[i] = Convert(pmtcls[i],pmtstr[i]);
                        }
                    }
                    // With a null receiver only a static method can succeed; an instance method
                    // throws and ends in the catch. res stays "" when the method returns void or
                    // null.
                    result = method.invoke(null,objpmts);
                    jsonObject.put("isSuccess", true);
                    jsonObject.put("res", "");
                    if(result != null)
                    {
                        jsonObject.put("res",result.toString());
                    }
                    return jsonObject.toString();
                }
                else
                {
                    sb.append(";");
                }
            }
        }catch(Exception e){
            //解析异常
            ToolActivity.Logger(e.toString());
            jsonObject.put("isSuccess", false);
            jsonObject.put("res",e.toString());
            return jsonObject.toString();
        }
        // Reached only when no name matched, so sb holds every public method name, each followed
        // by ";".
        jsonObject.put("isSuccess", false);
        jsonObject.put("res","not found method.method name:" + pMethodName + " we have:" + sb.toString());
        return jsonObject.toString();
    }
    
    /**
     * Routes four known names to ToolActivity without reflection. Only isQQClientAvailableForLua
     * produces a return value, and any other name does nothing and returns "".
     */
    public static String Execute2(String pPackageName,String funcName,String pParameters)
    {
    	ToolActivity.Logger("调用Execute2  funcName:" + funcName + "   args:" + pParameters);
    	String result = "";
        switch (funcName)
        {
	        case "CopyTextToClipboard":
	        	ToolActivity.CopyTextToClipboard(pParameters);
	        	break;
	        case "AddQQQun":	        
	        	ToolActivity.AddQQQun(pParameters);
	        	break;
	        case "isQQClientAvailableForLua":
	        	result = ToolActivity.isQQClientAvailableForLua();
	        	break;
	        case "AddQQFriend":
	        	ToolActivity.AddQQFriend(pParameters);
	        	break;
        }
        ToolActivity.Logger("Execute2返回，funcName:" + funcName +"  返回值:" + result);
        return result;
    }
    
    /**
     * 获取指定类所有方法名
     */
    public static String G(String pPackageName) throws ClassNotFoundException{
        // Joins every public method name, inherited ones included, with "," and leaves a trailing
        // comma, e.g. "a,b,". An unknown class throws ClassNotFoundException to the caller.
        Class<?> classType = Class.forName(pPackageName);
        String retMethodName = "";
        Method[] methods = classType.getMethods();
        for(Method method : methods){
            retMethodName += method.getName();
            retMethodName += ",";
        }
        return retMethodName;
    }
    /**
     * 采用反射取指定类静态变量值
     */
    public static String ReadStaticField(String pPackageName,String pFieldName, String pParameters) throws JSONException
    {
        JSONObject jsonObject = new JSONObject();
        Class<?> classType;
        StringBuilder sb = new StringBuilder();
        try{
            classType = Class.forName(pPackageName);
            // getDeclaredFields covers only fields declared in this class, not inherited ones.
            Field[] fields = classType.getDeclaredFields();
            for (Field field : fields)
            {
                sb.append(field.getName());
                sb.append(";");
                if (field.getName().equals(pFieldName))
                {
                    // get(null) succeeds only for a static field this code may access. An instance
                    // field, an inaccessible field, or a null value (through toString) throws and
                    // comes back as isSuccess false.
                    Object value = field.get(null);
                    jsonObject.put("isSuccess", true);
                    jsonObject.put("res",value.toString());
                    return jsonObject.toString();
                }
            }
        }catch (Exception e){
            //解析异常
            jsonObject.put("isSuccess", false);
            jsonObject.put("res",e.toString());
            return jsonObject.toString();
        }
        // Reached when no declared field matched; sb lists every declared field name, each
        // followed by ";".
        jsonObject.put("isSuccess", false);
        jsonObject.put("res","not found field.field name:" + pFieldName + " we have:" + sb.toString());
        return jsonObject.toString();
    }
}
