/*
 * Declares no members; only what BaseModel provides is available here.
 */
package com.example.spiderrental.ViewModel

import com.example.spiderrental.Mvvm.BaseModel

class NullViewModel : BaseModel() {}
