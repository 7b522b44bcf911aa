# icard_enhance works on JPEGs through Debian's Leptonica (libleptonica-dev).
CFLAGS_icard_enhance := -Wall -Wno-unused-parameter
LDLIBS_icard_enhance := -lleptonica -lm
