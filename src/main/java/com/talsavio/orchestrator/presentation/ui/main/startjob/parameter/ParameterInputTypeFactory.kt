/*
 * Maps a parameter type name to the input type that validates and converts its values. Only the
 * part before the first comma is matched, so a qualified name works as well as a bare one. Double
 * and Single share one input type, UInt16 goes to PortValueConverter, and any unrecognised name
 * falls back to AnyInputType. Each call builds a new instance.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.parameter

import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.AnyInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.BooleanInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.ByteInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.CharInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.DoubleInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.IntInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.LongInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.ParameterInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.PortValueConverter
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.SByteInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.ShortInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.StringInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.UIntInputType
import com.talsavio.orchestrator.presentation.ui.main.startjob.converter.ULongInputType

object ParameterInputTypeFactory {
    fun createInputType(type: String?): ParameterInputType? {
        // A null type gets no input type at all, unlike an unknown name.
        if (type == null) {
            return null
        }
        // "System.Int32, mscorlib" splits to "System.Int32"; text without a comma is matched
        // whole, and empty text matches nothing and gets AnyInputType.
        return when (type.split(",")[0]) {
            "System.Int16" -> ShortInputType()
            "System.Int32" -> IntInputType()
            "System.Int64" -> LongInputType()
            "System.SByte" -> SByteInputType()
            "System.Byte" -> ByteInputType()
            "System.Char" -> CharInputType()
            "System.Double", "System.Single" -> DoubleInputType()
            "System.String" -> StringInputType()
            "System.UInt16" -> PortValueConverter()
            "System.UInt32" -> UIntInputType()
            "System.UInt64" -> ULongInputType()
            "System.Boolean" -> BooleanInputType()
            else -> AnyInputType()
        }
    }
}
