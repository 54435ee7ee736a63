package com.nexstreaming.app.apis;

import androidx.appcompat.app.AppCompatActivity;

/** The file-descriptor sample mode's screen (SdkDemos starts it for that mode). */
public class NexFDSample extends AppCompatActivity {
}
