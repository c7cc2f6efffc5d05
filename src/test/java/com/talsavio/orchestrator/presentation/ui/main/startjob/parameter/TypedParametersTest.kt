package com.talsavio.orchestrator.presentation.ui.main.startjob.parameter

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A process argument's .NET type decides how its typed value is checked before a job starts. */
class TypedParametersTest {
    @Test
    fun valuesAreCheckedByTheArgumentsType() {
        val int32 = ParameterInputTypeFactory.createInputType("System.Int32, mscorlib")!!
        assertTrue(int32.isValid("-12"))
        assertFalse(int32.isValid("2147483648"))
        assertFalse(int32.isValid("twelve"))
        assertFalse(ParameterInputTypeFactory.createInputType("System.Byte")!!.isValid("256"))
        assertEquals("AnyInputType", ParameterInputTypeFactory.createInputType("System.Data.DataTable")!!.javaClass.simpleName)
        assertNull(ParameterInputTypeFactory.createInputType(null))
    }

    /** A UInt16 (port) argument stops at 65535; a Decimal, checked as any JSON value, takes a fraction. */
    @Test
    fun aPortAboveItsRangeIsRefusedAndADecimalFractionIsTaken() {
        assertFalse(ParameterInputTypeFactory.createInputType("System.UInt16")!!.isValid("70000"))
        assertTrue(ParameterInputTypeFactory.createInputType("System.Decimal")!!.isValid("2.5"))
    }
}
