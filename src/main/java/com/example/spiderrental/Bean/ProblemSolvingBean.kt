/*
 * One help entry: id, title and content text.
 */
package com.example.spiderrental.Bean

data class ProblemSolvingBean(var id: Int = 0, var title: String = "", var content: String = "")
