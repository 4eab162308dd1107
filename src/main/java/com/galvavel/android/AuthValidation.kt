package com.galvavel.android

/** Input rules of the register form. */
object AuthValidation {
    private val MOBILE = Regex("^0[35789][0-9]{8}$")

    /**
     * A Vietnamese mobile number in the form sent to the server ("0" and nine digits), or null.
     * Spaces, dots, dashes and brackets are ignored; "+84" / "84" become "0":
     * "+84 912-345-678" gives "0912345678".
     */
    fun validatePhone(phone: String): String? {
        val digits = phone.filterNot { it == ' ' || it == '.' || it == '-' || it == '(' || it == ')' }
        val local = when {
            digits.startsWith("+84") -> "0" + digits.substring(3)
            digits.startsWith("84") && digits.length == 11 -> "0" + digits.substring(2)
            else -> digits
        }
        return if (MOBILE.matches(local)) local else null
    }
}
