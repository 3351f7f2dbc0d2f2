/*
 * Helpers that turn a Languages list into a list of its names, either in input order or sorted by
 * name.
 */
package com.zenbevex.voice.languages.meaning.utils

import com.zenbevex.voice.languages.meaning.Pojo.Languages

class LanguagesExtension {
    companion object {
        fun List<Languages>.getStringsArray() = this.map { it.name }.toList()
        /**
         * The sort is stable, so entries with equal names keep their input order.
         */
        fun List<Languages>.getSortedList() = this.sortedBy { it.name }.map { it.name }.toList()
    }
}
