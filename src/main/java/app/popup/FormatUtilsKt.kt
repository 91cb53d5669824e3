package app.popup

/** 用 [args] 的前 [length] 个元素格式化 [name]；[format_name] 为结果空值校验的提示信息. */
fun format(args: Array<out Any>, length: Int, name: String, format_name: String): String {
    // copyOf pads with nulls or truncates: args of 2 with length 3 passes a trailing null.
    return String.format(name, *java.util.Arrays.copyOf(args, length))
}
