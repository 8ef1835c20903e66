/*
 * Stand-in for the Cocos2d-x Lua-Java bridge. There is no Lua state here: each call is printed and
 * kept in calls, in order, as "function <handle>: <value>", "<global name>: <value>" and
 * "release <handle>".
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge
{
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private static int record(String call)
    {
        System.out.println("Lua <- " + call);
        calls.add(call);
        return 0;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value)
    {
        return record("function " + luaFunctionId + ": " + value);
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value)
    {
        return record(luaFunctionName + ": " + value);
    }

    public static int releaseLuaFunction(int luaFunctionId)
    {
        return record("release " + luaFunctionId);
    }
}
